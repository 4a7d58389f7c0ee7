/*
 * Builds ServiceExceptions with formatted messages.
 */
package CalmeMex;

import java.text.MessageFormat;

public class ErrorFactory
{
    /**
     * A ServiceException whose message is the pattern formatted with java.text.MessageFormat. The
     * patterns' single quotes are plain text, so they are doubled for MessageFormat.
     */
    public static ServiceException create(String code, String pattern, Object... args)
    {
        // Without doubling, "can't {0}" would lose its quote and leave {0} unformatted; doubled,
        // it formats to "can't x" for the argument x.
        return new ServiceException(code, MessageFormat.format(pattern.replace("'", "''"), args));
    }
}
