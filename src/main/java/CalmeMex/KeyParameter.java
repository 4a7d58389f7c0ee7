/*
 * Parses a setting name and an optional value from one string, then reads or writes it in a table
 * keyed by lower-cased name.
 */
package CalmeMex;

import java.util.Hashtable;

/**
 * A configuration string: "Name" reads a setting, "Name=Value" writes it.
 */
public class KeyParameter
{
    private final String name;
    private final String value;

    public KeyParameter(String text)
    {
        // Only the first '=' splits, so "A=b=c" gives name "A" and value "b=c", and "A=" gives an
        // empty value that still counts as a write; the name is trimmed but the value keeps its
        // spaces.
        int eq = text.indexOf('=');
        name = (eq < 0 ? text : text.substring(0, eq)).trim();
        value = eq < 0 ? null : text.substring(eq + 1);
    }

    public boolean isRead()
    {
        return value == null;
    }

    public boolean hasName(String other)
    {
        return name.equalsIgnoreCase(other);
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Reads the named value from the table ("" when never written), or writes it and returns "".
     */
    public String applyTo(Hashtable<String, String> values)
    {
        if (isRead())
            return values.getOrDefault(name.toLowerCase(), "");
        values.put(name.toLowerCase(), value);
        return "";
    }
}
