package CalmeMex;

public class EncodingException extends RuntimeException {
	private int code;

	public EncodingException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
