package CalmeMex;

public class ProcessingException extends Exception
{
    private int code;

    public ProcessingException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
