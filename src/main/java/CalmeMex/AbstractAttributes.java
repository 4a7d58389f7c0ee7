/*
 * Declares attribute access over an item as abstract methods only, so all behaviour comes from a
 * subclass. The methods read a value by index, read the first value, count values, read or replace
 * all values as a Vector, set, append or clear values, list names by a pattern and return every
 * attribute as a HashMap. Several reads take a canPromote flag and several writes may fail with
 * ServiceException; what the flag does is decided by the subclass.
 */
package CalmeMex;

import java.util.HashMap;
import java.util.Vector;

/**
 * Attribute access over an item.
 */
public abstract class AbstractAttributes
{
    public abstract String getAttribute(String name, boolean canPromote, int ndx) throws ServiceException;

    public abstract int getAttributeCount(String name, boolean canPromote) throws ServiceException;

    public abstract String getFirstAttribute(String name, boolean canPromote) throws ServiceException;

    public abstract Vector getAttributeValues(String name, boolean expr);

    public abstract void setAttributeValues(String name, Vector values);

    public abstract void setAttribute(String name, String value);

    public abstract Vector listAttributeNames(String pattern, boolean canPromote);

    public abstract void setAttributeIfAbsent(String name, String value);

    public abstract boolean trySetAttribute(String name, String value);

    public abstract void setAttributeValue(String name, String value) throws ServiceException;

    public abstract void appendAttribute(String name, String value) throws ServiceException;

    public abstract String getRawAttribute(String name);

    public abstract void clearAttribute(String name) throws ServiceException;

    public abstract void setAttributeIgnored(String name, String value);

    public abstract HashMap getAttributes();
}
