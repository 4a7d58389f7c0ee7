/*
 * A checked exception that carries a code alongside its message; getReason returns the same text
 * as getMessage.
 */
package CalmeMex;

/**
 * A failure with a code such as "rsb:parse" or "500" and a message.
 */
public class ServiceException extends Exception
{
    private String code;

    public ServiceException(String code, String message)
    {
        super(message);
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    public String getReason()
    {
        return getMessage();
    }
}
