/*
 * Holds named string inputs, named objects, a separate attribute set and the outputs of an
 * operation, and gathers output sets into a list of results.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Filled by the caller with inputs and objects by name; an operation sets outputs, and commit()
 * records those set so far as one result.
 */
public class OperationContext
{
    private final AttributeSet inputs = new AttributeSet();
    private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
    private final AttributeSet attributes = new AttributeSet();
    private AttributeSet outputs = new AttributeSet();
    private final List<AttributeSet> results = new ArrayList<AttributeSet>();

    public void setInput(String name, String value)
    {
        inputs.put(name, value);
    }

    public String getInput(String name)
    {
        return inputs.getProperty(name);
    }

    /**
     * This is the live set, so changes made through it are seen by getInput.
     */
    public AttributeSet getInputs()
    {
        return inputs;
    }

    public void setObject(String name, Object value)
    {
        objects.put(name, value);
    }

    public Object getObject(String name)
    {
        return objects.get(name);
    }

    public AttributeSet getAttributes()
    {
        return attributes;
    }

    public void setOutput(String name, String value)
    {
        outputs.put(name, value);
    }

    /**
     * Storing the current set and starting a new one keeps later setOutput calls out of the
     * committed result; outputs set after the last commit appear in getResults only once commit
     * runs again.
     */
    public void commit()
    {
        results.add(outputs);
        outputs = new AttributeSet();
    }

    public List<AttributeSet> getResults()
    {
        return results;
    }
}
