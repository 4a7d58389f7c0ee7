/*
 * Abstracts the caller's connection, so code can check permissions and read or set named
 * properties without knowing the implementation behind it.
 */
package CalmeMex;

/**
 * The caller's connection: permissions and connection properties.
 */
public interface ServiceConnection
{
    /** Throws when the permission is not granted for the operation. */
    void requirePermission(String permission, String operation) throws ServiceException;

    void setProperty(String name, String value);

    String getProperty(String name);
}
