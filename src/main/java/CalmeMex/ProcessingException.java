/*
 * A checked exception built from a numeric code and a message.
 */
package CalmeMex;

public class ProcessingException extends Exception
{
    public ProcessingException(int code, String message)
    {
        super(message);
    }
}
