/*
 * Both lookups are keyed by catalog, schema and table name, and either one may throw
 * ServiceException.
 */
package CalmeMex;

/**
 * Answers a table's description and columns; null for a table it does not know.
 */
public interface MetadataProvider
{
    TableSchema getTable(String catalog, String schema, String table) throws ServiceException;

    ColumnInfo[] getColumns(String catalog, String schema, String table) throws ServiceException;
}
