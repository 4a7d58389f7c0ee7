/*
 * Lets the caller decide where the table schemas used while handling a statement come from.
 */
package CalmeMex;

import java.util.Hashtable;

/**
 * Handed in by the caller: the schemas of a statement's tables, keyed by lower-cased table name.
 */
public interface SchemaSource
{
    Hashtable<String, TableSchema> getSchemas(SqlStatement statement) throws ServiceException;
}
