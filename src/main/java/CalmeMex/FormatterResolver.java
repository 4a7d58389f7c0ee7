/*
 * Loads a class by its fully qualified name, giving null instead of throwing when the class is not
 * found.
 */
package CalmeMex;

/**
 * Fallback lookup for formatter names that are not registered.
 */
public class FormatterResolver {
    public static Class resolve(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
