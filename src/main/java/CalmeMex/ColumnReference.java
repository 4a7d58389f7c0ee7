/*
 * Declares a column's qualifier, name and quoting flag; ColumnExpression implements it.
 */
package CalmeMex;

/**
 * A column, optionally qualified by its table.
 */
public interface ColumnReference
{
    TableReference getQualifier();

    String getColumnName();

    boolean isQuoted();
}
