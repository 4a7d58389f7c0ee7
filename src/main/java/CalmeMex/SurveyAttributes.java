package CalmeMex;

import java.util.HashMap;
import java.util.Vector;

/**
 * Attribute access backed by an <code>AttributeSource</code>.
 */
public class SurveyAttributes extends AbstractAttributes
{
    AttributeSource source=null;
    public String tableName="_dyntemp";

    /**
     * Create attributes over an attribute source.
     * @param source the attribute source
     */
    public SurveyAttributes(AttributeSource source)
    {   this.source=source;
        // The source's name replaces the default, so the message thrown by appendAttribute names
        // the table actually in use.
        tableName=source.getName();
    }

    /**
     * Get a possibly indexed attribute value. Throws an exception if an index is not
     * supplied when more than one value is available.
     * @param name the attribute name
     * @param ndx the 0-based index, or negative if none was given
     * @return the value, or <code>null</code> if there is none
     * @throws ServiceException (rsb:item) if more than one value exists and no index was given
     */
    private Object getAttributeAt(String name, int ndx)
        throws ServiceException
    {   Vector attrs=asVector(this.source.getValues(name));
        // The source has no values for this name, so the result is null rather than an error.
        if(attrs==null) return null;
        // A read without an index is only ambiguous when there are several values. A single value
        // is returned even for a negative index.
        if(attrs.size()>1 && ndx<0)
            throw new ServiceException("rsb:item", "More than one value is available for the " +
                "attribute '"+name+"'. Please be explicit by using a name of the form attrname#1.");
        // No index was given and at most one value exists here, so this reads the first one.
        if(ndx<0) ndx=0;

        // An index past the end gives null instead of an out-of-range error. Example: two values
        // and ndx 2 give null.
        return (ndx<attrs.size())? attrs.get(ndx) : null;
    }

    /**
     * Get the value of an item attribute.
     * @param name the attribute name
     * @param canPromote not used
     * @param ndx the 1-based attribute value index.
     * @return the attribute value, or <code>null</code> if the attribute is not defined
     * @throws ServiceException if the value cannot be retrieved (for example, if the index is invalid)
     */
    @Override
    public String getAttribute(String name, boolean canPromote, int ndx)
        throws ServiceException
    {   if(ndx<=0) throw new ServiceException("rsb:item", "Attribute value index cannot be 0. " +
            "Attribute value index start from 1.");
        // This turns the 1-based index into a 0-based one. Since ndx is at least 1 here, the
        // several-values check in getAttributeAt never fires on this path, so getFirstAttribute
        // returns the first of several values.
        Object v=getAttributeAt(name, ndx-1);
        return (v==null)? null : v.toString();
    }

    /**
     * Get the number of values of an item attribute.
     * @param name the attribute name
     * @param canPromote not used
     * @return the attribute count
     * @throws ServiceException if the values cannot be read
     */
    @Override
    public int getAttributeCount(String name, boolean canPromote)
        throws ServiceException
    {   Vector attrs=this.source.getValues(name);
        // A name the source does not know counts as zero values.
        if(attrs==null) return 0;
        return attrs.size();
    }

    /**
     * Get the first value of an item attribute.
     * @param name the attribute name
     * @param canPromote not used
     * @return the attribute value, or <code>null</code> if the attribute is not defined
     * @throws ServiceException if the value cannot be retrieved
     */
    @Override
    public String getFirstAttribute(String name, boolean canPromote)
        throws ServiceException
    {   return getAttribute(name, canPromote, 1);
    }

    /**
     * Get all values of an attribute.
     * @param name the attribute name
     * @return the values, or <code>null</code> if they cannot be read
     */
    @Override
    public Vector getAttributeValues(String name, boolean expr)
    {   try {
            // This returns null both when the read fails and when the source has no values, so
            // callers see the same result for both.
            return asVector(this.source.getValues(name));
        } catch(ServiceException x) {
            return null;
        }
    }

    /**
     * Set an item attribute to the first of the given values.
     * @param name the attribute name
     * @param values the new values
     */
    @Override
    public void setAttributeValues(String name, Vector values)
    {   if (values==null || values.size()<=0) return;
        // Only the first element is stored and the rest are ignored. A null or empty vector leaves
        // the attribute unchanged.
        try {
            this.source.setValue(name, (String) values.elementAt(0));
        } catch(ServiceException x) {
            return;
        }
    }

    /**
     * Set the value of an item attribute, ignoring failures.
     * @param name the attribute name
     * @param value the new value
     */
    @Override
    public void setAttribute(String name, String value)
    {   try {
            // Failures are dropped here. trySetAttribute reports them as false and
            // setAttributeValue throws them.
            this.source.setValue(name, value);
        } catch(ServiceException x) {
            return;
        }
    }

    /**
     * Get a list of attributes with a certain pattern
     * @param pattern the attribute pattern; <code>null</code> matches all
     * @param canPromote not used
     * @return the matching attribute names as a vector of strings
     */
    @Override
    public Vector listAttributeNames(String pattern, boolean canPromote)
    {   if(pattern==null) pattern="*";

        String[] names=this.source.getNames();
        Vector v=new Vector();
        // If the source returns a null name array, the result is an empty vector.
        for(int i=0; names!=null && i<names.length; i++)
        {   String s=names[i];
            // A null pattern was replaced by "*" above, so every name is kept in that case.
            if(WildcardMatcher.matches(s, pattern)) v.add(s);
        }
        return v;
    }

    //
    // Returns the source's values unchanged.
    //
    private static Vector asVector(Vector a)
    {   return a;
    }

    /////////////////////////////// Optional implementation ////////////////////////////////

    /**
     * Not supported; does nothing.
     * @param name the attribute name
     * @param value the new value
     */
    @Override
    public void setAttributeIfAbsent(String name, String value)
    {
    }

    /**
     * Try to set the value of an item attribute.
     * @param name the attribute name
     * @param value the new value
     * @return <code>true</code> if the assignment was successful, or <code>false</code> otherwise
     */
    @Override
    public boolean trySetAttribute(String name, String value)
    {   try {
            this.source.setValue(name, value);
        } catch(ServiceException x) {
            return false;
        }
        return true;
    }

    /**
     * Set the value of a single-valued attribute. On failure,
     * throw an exception.
     * @param name attribute name
     * @param value object value to set
     */
    @Override
    public void setAttributeValue(String name, String value)
        throws ServiceException
    {   this.source.setValue(name, value);
        return;
    }

    /**
     * Appending is not supported; always throws.
     * @param name attribute name
     * @param value object value to append
     */
    @Override
    public void appendAttribute(String name, String value)
        throws ServiceException
    {   throw new ServiceException("rsb:item", "appendAttr operation is not supported by "+tableName);
    }

    /**
     * Raw values are not supported.
     * @param name the attribute name
     * @return always <code>null</code>
     */
    @Override
    public String getRawAttribute(String name)
    {   return null;
    }

    /**
     * Clear the attribute.
     * @param name the attribute name
     * @throws ServiceException if the attribute could not be removed
     */
    @Override
    public void clearAttribute(String name)
        throws ServiceException
    {   this.source.setValue(name, null);
    }

    /**
     * Not supported; does nothing.
     * @param name the attribute name
     * @param value the value
     */
    @Override
    public void setAttributeIgnored(String name, String value)
    {
    }

    /**
     * @return an empty map
     */
    @Override
    public HashMap getAttributes()
    {   return new HashMap();
    }
}
