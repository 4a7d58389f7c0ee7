/*
 * Suffix test that forwards to HttpUtil.endsWith with its third argument set to false.
 */
package CalmeMex;

public class StringUtil
{
    public static boolean endsWith(String s, String suffix)
    {
        return HttpUtil.endsWith(s, suffix, false);
    }
}
