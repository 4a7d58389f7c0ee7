/*
 * Declares the caller's store of attribute values: its names, the Vector of values under a name
 * and writing one value, with failures reported as ServiceException.
 */
package CalmeMex;

import java.util.Vector;

/**
 * The caller's store of attribute values, named after its table.
 */
public interface AttributeSource
{
    String getName();

    Vector getValues(String name) throws ServiceException;

    void setValue(String name, String value) throws ServiceException;

    String[] getNames();
}
