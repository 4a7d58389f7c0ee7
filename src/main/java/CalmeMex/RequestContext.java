/*
 * Stores settings and inputs under lower-cased names, so every lookup ignores case, and exposes
 * the live list of rows that RowParser appends to.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Filled by the caller: settings and multi-valued inputs by name, ignoring case. A fetch adds the
 * rows it parsed and the values it captured, such as "rows@next", read back with getSetting.
 */
public class RequestContext implements RequestSettings {
    private final Hashtable<String, String> settings = new Hashtable<String, String>();
    private final Hashtable<String, List<String>> inputs = new Hashtable<String, List<String>>();
    private final List<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();

    public void setSetting(String name, String value) {
        // A Hashtable refuses null, so a null value throws NullPointerException.
        settings.put(name.toLowerCase(), value);
    }

    public String getSetting(String name) {
        return settings.get(name.toLowerCase());
    }

    @Override
    public String getString(String name) {
        return getSetting(name);
    }

    /**
     * Returns this object, whose getString reads the same settings.
     */
    public RequestSettings getSettings() {
        return this;
    }

    public void addValue(String name, String value) {
        // A name given more than once keeps its values in the order they were added.
        inputs.computeIfAbsent(name.toLowerCase(), k -> new ArrayList<String>()).add(value);
    }

    public int count(String name) {
        List<String> values = inputs.get(name.toLowerCase());
        return values == null ? 0 : values.size();
    }

    public String getValue(String name, int i) {
        // An unknown name throws NullPointerException here, so check count first; count gives 0
        // for such a name.
        return inputs.get(name.toLowerCase()).get(i);
    }

    public List<LinkedHashMap<String, String>> getRows() {
        return rows;
    }
}
