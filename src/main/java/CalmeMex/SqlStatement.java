/*
 * Holds the table name and the optional WHERE filter of a parsed single-table SELECT; findTable
 * resolves a column's qualifier to a table reference.
 */
package CalmeMex;

/**
 * A parsed SELECT on one table, with its WHERE tree.
 */
public class SqlStatement
{
    private final String tableName;
    private final FilterExpression where;

    public SqlStatement(String tableName, FilterExpression where)
    {
        this.tableName = tableName;
        this.where = where;
    }

    public String getTableName()
    {
        return tableName;
    }

    public FilterExpression getWhere()
    {
        return where;
    }

    /**
     * The table a column's qualifier names; null gives the statement's table.
     */
    public TableReference findTable(String name)
    {
        // No check against the statement is made: any qualifier that is not null yields a
        // reference with that name, such as "t" for t.id.
        return new TableReference(name == null ? tableName : name);
    }
}
