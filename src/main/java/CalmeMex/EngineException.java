/*
 * A checked exception for settings errors; the code passed in is not kept.
 */
package CalmeMex;

public class EngineException extends Exception {
    public EngineException(int code, String message) {
        super(message);
    }
}
