/*
 * Writes text to a named file as UTF-8, either replacing what the file holds or adding to its end.
 */
package CalmeMex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class SchemaFileWriter
{
    /**
     * Writes the text to the file in UTF-8.
     * @param mode 2: create the file or replace it
     * @param append add to the end of an existing file instead of replacing it
     */
    public static void write(OperationContext context, String content, String fileName, int mode, boolean append)
        throws ServiceException
    {
        try
        {
            // With no options, Files.writeString creates the file or truncates an existing one.
            // With append, CREATE plus APPEND keeps the existing bytes and creates a file that is
            // missing.
            Files.writeString(Path.of(fileName), content, StandardCharsets.UTF_8, append
                ? new OpenOption[] {StandardOpenOption.CREATE, StandardOpenOption.APPEND} : new OpenOption[0]);
        }
        catch (IOException e)
        {
            // Any I/O failure becomes a ServiceException with code "500" and the failure's
            // message.
            throw new ServiceException("500", HttpUtil.getMessage(e));
        }
    }
}
