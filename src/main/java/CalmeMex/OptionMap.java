/*
 * Collects options per OptionKey in a Hashtable where the first write wins, reads them back as
 * booleans with a fallback, and hands itself to Options on build.
 */
package CalmeMex;

import java.util.Hashtable;

public class OptionMap {

    private Hashtable<OptionKey, Object> table = new Hashtable<>();

    // the first value set for a key is kept; later ones are ignored
    public OptionMap put(OptionKey key, Object value) {
        putIfAbsent(key, value);
        return this;
    }

    public boolean getBoolean(OptionKey key) {
        return getBoolean(key, false);
    }

    /**
     * A missing or non-Boolean value yields defaultValue, so a stored String "true" still returns
     * false through getBoolean(key).
     */
    public boolean getBoolean(OptionKey key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return defaultValue;
    }

    public Options build() {
        return new Options(this);
    }

    private void putIfAbsent(OptionKey key, Object value) {
        // Hashtable throws NullPointerException for a null key here, or a null value on put.
        if (!table.containsKey(key)) {
            table.put(key, value);
        }
    }

    private Object get(OptionKey key) {
        if (table.containsKey(key)) {
            return table.get(key);
        }
        return null;
    }
}
