/*
 * A column operand of a filter: the table qualifier, the column name and whether the name was
 * quoted, all fixed at construction. Being both a filter node and a ColumnReference lets it sit on
 * either side of a comparison.
 */
package CalmeMex;

public class ColumnExpression extends FilterExpression implements ColumnReference
{
    private final TableReference qualifier;
    private final String columnName;
    private final boolean quoted;

    public ColumnExpression(TableReference qualifier, String columnName, boolean quoted)
    {
        this.qualifier = qualifier;
        this.columnName = columnName;
        this.quoted = quoted;
    }

    @Override
    public TableReference getQualifier()
    {
        return qualifier;
    }

    @Override
    public String getColumnName()
    {
        return columnName;
    }

    @Override
    public boolean isQuoted()
    {
        return quoted;
    }
}
