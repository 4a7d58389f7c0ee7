/*
 * Null-tolerant string helpers: emptiness and equality checks, defaults, boolean and integer
 * parsing that fall back to a default, UTF-8 and Base64 conversion, file titles, splitting and
 * exception messages. There is also a JDBC connection test. Several methods are plain aliases of
 * others and behave the same.
 */
package CalmeMex;

/**
 * Small string helpers shared by the request code.
 */
public class HttpUtil
{
    public static boolean isNullOrEmpty(String s)
    {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(String s)
    {
        return isNullOrEmpty(s);
    }

    public static boolean isEqual(String a, String b)
    {
        // Two nulls count as equal; a null and a non-null never do.
        return a == null ? b == null : a.equals(b);
    }

    public static String defaultIfEmpty(String s, String defaultValue)
    {
        return isNullOrEmpty(s) ? defaultValue : s;
    }

    public static String valueOrDefault(String s, String defaultValue)
    {
        return defaultIfEmpty(s, defaultValue);
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase)
    {
        // A null s gives false. A suffix longer than s gives a negative offset that regionMatches
        // rejects, so "ab" does not end with "abc"; a null suffix throws.
        return s != null && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * "true" or "false" in any case; anything else gives the default.
     */
    public static boolean toBoolean(String s, boolean defaultValue)
    {
        // Case-insensitive but not trimmed: "TRUE" is true, while " true" and null give the
        // default.
        if ("true".equalsIgnoreCase(s))
            return true;
        if ("false".equalsIgnoreCase(s))
            return false;
        return defaultValue;
    }

    public static boolean toBool(String s, boolean defaultValue)
    {
        return toBoolean(s, defaultValue);
    }

    public static byte[] toBytes(String s)
    {
        // Always UTF-8, so the result does not depend on the platform charset; a null s throws.
        return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String toBase64(String s)
    {
        // Standard Base64 with padding: "ab" gives "YWI=".
        return java.util.Base64.getEncoder().encodeToString(toBytes(s));
    }

    /**
     * The file name without its folder and extension: "C:\\x\\orders.rsd" gives "orders".
     */
    public static String getFileTitle(String path)
    {
        // Keeps the text after the last '/' or '\', whichever comes later; when neither is
        // present, -1 + 1 gives index 0 and the whole name.
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        // A dot at index 0 is not an extension, so ".profile" stays whole, and "a.b.rsd" gives
        // "a.b".
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /**
     * The whole number in s, or the default when there is none.
     */
    public static int toInt(String s, int defaultValue)
    {
        try
        {
            // Trims first, so " 42 " gives 42; null, empty text, "4.5" and values beyond the int
            // range all end in the catch.
            return Integer.parseInt(s.trim());
        }
        catch (RuntimeException e)
        {
            return defaultValue;
        }
    }

    /**
     * The exception's message, or its class name when it has none.
     */
    public static String getMessage(Throwable e)
    {
        // Callers always get non-null text, even from an exception created without a message.
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    public static String messageOf(Throwable e)
    {
        return getMessage(e);
    }

    /**
     * True when the query, run on a new connection to the URL, returns a row. With raise, a failure
     * is thrown; otherwise it answers false.
     */
    public static boolean testConnection(String url, String query, boolean raise) throws java.sql.SQLException
    {
        // Only whether a first row exists is checked; its contents are ignored.
        try (java.sql.Connection c = java.sql.DriverManager.getConnection(url);
             java.sql.ResultSet rows = c.createStatement().executeQuery(query))
        {
            return rows.next();
        }
        catch (java.sql.SQLException e)
        {
            // Failures from connecting and from running the query both land here.
            if (raise)
                throw e;
            return false;
        }
    }

    /**
     * The parts of s between separators, trimmed; an empty s gives no part.
     */
    public static String[] split(String s, String separator)
    {
        // Quoting makes separators like '.' or '|' match literally, and whitespace around each one
        // is absorbed: "a , b" with "," gives "a" and "b". String.split drops trailing empty
        // parts, so "a,b," gives two parts, while a blank "  " trims to "" and gives one empty
        // part.
        return isNullOrEmpty(s) ? new String[0] : s.trim().split("\\s*" + java.util.regex.Pattern.quote(separator) + "\\s*");
    }
}
