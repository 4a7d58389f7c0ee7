/*
 * Extends LinkedHashMap so attributes keep their insertion order, and adds lookups that ignore the
 * case of names.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attributes in the order they were put; getProperty ignores the case of the name.
 */
public class AttributeSet extends LinkedHashMap<String, String>
{
    public String getProperty(String name)
    {
        // Scans entries in insertion order, so when two keys differ only by case the one put first
        // wins; no match gives null.
        for (Map.Entry<String, String> e : entrySet())
            if (e.getKey().equalsIgnoreCase(name))
                return e.getValue();
        return null;
    }

    /**
     * The names that match a pattern of '*' and '?' wildcards, ignoring case.
     */
    public List<String> getNames(String pattern)
    {
        List<String> names = new ArrayList<String>();
        // Results keep insertion order, and the matching itself is left to WildcardMatcher.
        for (String name : keySet())
            if (WildcardMatcher.matches(name, pattern))
                names.add(name);
        return names;
    }
}
