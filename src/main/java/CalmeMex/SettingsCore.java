/*
 * Keeps named settings in a single table keyed by lower-cased name, so lookups ignore case.
 * Subclasses seed each setting through store with a typed value. configure later either reads the
 * value back as text or parses new text into that same type, and a setting that was never stored
 * is unknown. Subclasses implement error to choose which exception type is thrown.
 */
package CalmeMex;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Typed settings stored by their setters and read or written through a configuration string.
 */
abstract class SettingsCore<E extends Exception>
{
    /**
     * The runtime class of each stored value also serves as the setting's type when configure
     * parses new text.
     */
    private final Hashtable<String, Object> settings = new Hashtable<String, Object>();

    protected void store(String name, Object value)
    {
        settings.put(name.toLowerCase(), value);
    }

    protected abstract E error(String message);

    /**
     * "Name" returns the setting as text; "Name=Value" parses the value as the setting's type,
     * stores it and returns "".
     */
    protected String configure(String text) throws E
    {
        KeyParameter kp = new KeyParameter(text);
        Object current = settings.get(kp.getName().toLowerCase());
        if (current == null)
            throw error("Unknown setting: " + kp.getName());
        if (kp.isRead())
            return current instanceof byte[] ? new String((byte[]) current, StandardCharsets.UTF_8) : current.toString();
        String v = kp.getValue();
        try
        {
            // Integer and Long text is trimmed first, so " 42 " is accepted; text and byte
            // settings keep their spaces.
            if (current instanceof Integer)
                current = Integer.valueOf(v.trim());
            else if (current instanceof Long)
                current = Long.valueOf(v.trim());
            else if (current instanceof byte[])
                current = v.getBytes(StandardCharsets.UTF_8);
            else if (current instanceof Boolean)
            {
                // Only "true" or "false", in any case, are accepted, because Boolean.valueOf would
                // quietly turn any other text into false.
                if (!v.equalsIgnoreCase("true") && !v.equalsIgnoreCase("false"))
                    throw new IllegalArgumentException();
                current = Boolean.valueOf(v);
            }
            else
                current = v;
        }
        catch (IllegalArgumentException x)
        {
            // NumberFormatException is an IllegalArgumentException, so a bad number and a bad
            // boolean both end up in this same error.
            throw error("Invalid value for " + kp.getName() + ": " + v);
        }
        // store lower-cases the name, so this replaces the earlier value, which has the same type.
        store(kp.getName(), current);
        return "";
    }
}
