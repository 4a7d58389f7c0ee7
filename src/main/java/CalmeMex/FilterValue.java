/*
 * Collects one resolved side of a comparison: its text, a column's attributes and, for an IN, the
 * list of values.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a resolved comparison: a column's name and attributes, or a literal's text or IN
 * list.
 */
public class FilterValue
{
    public String text;
    public AttributeSet properties = new AttributeSet();
    final List<String> values = new ArrayList<String>();

    /** The text, or the IN list joined with commas. */
    public String toText()
    {
        // A non-empty list wins over text, so values a and b give "a,b" even when text is set.
        return values.isEmpty() ? text : String.join(",", values);
    }

    public List<String> getValues()
    {
        return values;
    }
}
