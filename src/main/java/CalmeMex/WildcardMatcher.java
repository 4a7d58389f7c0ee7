/*
 * Matches names against wildcard patterns recursively, one pattern character at a time.
 */
package CalmeMex;

/**
 * Case-insensitive matching where '*' stands for any run of characters and '?' for one.
 */
public class WildcardMatcher
{
    public static boolean matches(String name, String pattern)
    {
        // Both sides are lower-cased once here, so the recursion compares plain characters.
        return matches(name.toLowerCase(), 0, pattern.toLowerCase(), 0);
    }

    private static boolean matches(String s, int i, String p, int j)
    {
        if (j == p.length())
            return i == s.length();
        char c = p.charAt(j);
        if (c == '*')
        {
            // '*' tries every split, including the empty one: "a*c" against "abbc" tries k at 1, 2
            // and 3, and succeeds at 3.
            for (int k = i; k <= s.length(); k++)
                if (matches(s, k, p, j + 1))
                    return true;
            return false;
        }
        // '?' needs exactly one character, so "a?" does not match "a".
        return i < s.length() && (c == '?' || c == s.charAt(i)) && matches(s, i + 1, p, j + 1);
    }
}
