/*
 * Small file and path helpers used while scripts are processed.
 */
package CalmeMex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

public class XmlUtil {
    /** The absolute path of a file name. */
    public static String resolvePath(TransformContext context, String fileName) {
        // A relative name resolves against the process's working directory.
        return new File(fileName).getAbsolutePath();
    }

    /** The folder of a file path. */
    public static String baseName(String path) {
        // Returns null when the path has no parent part, as for a bare "a.xml".
        return new File(path).getParent();
    }

    public static boolean isBlank(String s) {
        // Null and text of only whitespace both count as blank.
        return s == null || s.trim().isEmpty();
    }

    /** The text of a file in the given encoding. */
    public static String resolveValue(RequestContext context, String fileName, String encoding) throws ServiceException {
        try {
            // An unknown encoding name makes Charset.forName throw an unchecked exception that is
            // not caught here; only I/O failures become code "500".
            return Files.readString(Path.of(fileName), Charset.forName(encoding));
        } catch (IOException e) {
            throw new ServiceException("500", HttpUtil.getMessage(e));
        }
    }
}
