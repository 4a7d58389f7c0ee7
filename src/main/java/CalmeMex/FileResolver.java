/*
 * Declares the existence check that DefaultFileResolver answers from the file system.
 */
package CalmeMex;

public interface FileResolver {
    /** True when the named file, relative to base where base is not empty, exists. */
    boolean exists(String name, String base);
}
