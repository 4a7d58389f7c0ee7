package CalmeMex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Attributes in the order they were put; getProperty ignores the case of the name.
 */
public class AttributeSet extends LinkedHashMap<String, String>
{
    public String getProperty(String name)
    {
        for (Map.Entry<String, String> e : entrySet())
            if (e.getKey().equalsIgnoreCase(name))
                return e.getValue();
        return null;
    }
}
