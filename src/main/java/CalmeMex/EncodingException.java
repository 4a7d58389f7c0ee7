/*
 * An unchecked encoding error; the code is accepted but not stored.
 */
package CalmeMex;

public class EncodingException extends RuntimeException {
	public EncodingException(int code, String message) {
		super(message);
	}
}
