/*
 * Checks whether a name is an existing regular file. base is the parent folder only when it is
 * non-empty; otherwise the name resolves against the working directory.
 */
package CalmeMex;

import java.io.File;

/**
 * Resolves names to files on disk.
 */
public class DefaultFileResolver implements FileResolver {
    public DefaultFileResolver(Object owner) {
    }

    @Override
    public boolean exists(String name, String base) {
        return new File(HttpUtil.isNullOrEmpty(base) ? null : base, name).isFile();
    }
}
