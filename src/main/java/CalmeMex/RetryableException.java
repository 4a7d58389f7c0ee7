/*
 * Unchecked, so it passes through any method signature; getCause() returns the original exception.
 */
package CalmeMex;

/**
 * Carries a checked exception out of a call that declares none.
 */
public class RetryableException extends RuntimeException
{
    public RetryableException(Throwable cause)
    {
        super(cause);
    }
}
