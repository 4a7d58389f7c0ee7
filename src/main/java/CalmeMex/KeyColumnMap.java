/*
 * A subclass fills keyColumns in initialize(), mapping each table to its key column names; until
 * then the table is empty.
 */
package CalmeMex;

import java.util.Hashtable;

/**
 * Key columns by lower-cased table name, filled by initialize().
 */
public abstract class KeyColumnMap
{
    public String tableName;
    public Hashtable<String, String[]> keyColumns = new Hashtable<String, String[]>();

    public abstract void initialize();
}
