package CalmeMex;

public class EngineException extends Exception {
    private int code;

    public EngineException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
