/*
 * Keeps two parallel lists, so the string and the tag at the same index belong together.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.List;

/**
 * Strings, each with an optional tag.
 */
public class StringList
{
    private final List<String> items = new ArrayList<String>();
    private final List<Object> tags = new ArrayList<Object>();

    /**
     * A plain add stores a null tag, which keeps both lists the same length.
     */
    public void add(String s)
    {
        addTagged(s, null);
    }

    public void addTagged(String s, Object tag)
    {
        items.add(s);
        tags.add(tag);
    }

    /**
     * An index out of range throws IndexOutOfBoundsException from the underlying list.
     */
    public String get(int i)
    {
        return items.get(i);
    }

    public Object getTag(int i)
    {
        return tags.get(i);
    }

    public int size()
    {
        return items.size();
    }
}
