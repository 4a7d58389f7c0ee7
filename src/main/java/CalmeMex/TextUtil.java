/*
 * Substring test that returns false for a null string instead of throwing.
 */
package CalmeMex;

public class TextUtil
{
    public static boolean contains(String s, String part)
    {
        return s != null && s.contains(part);
    }
}
