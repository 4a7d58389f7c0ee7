/*
 * An unchecked exception that carries a numeric error code next to its message, read back with
 * getCode.
 */
package CalmeMex;

public class ComponentException extends RuntimeException
{
    private int code;

    public ComponentException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
