/*
 * Describes one column of a TableSchema with a fixed name and java.sql.Types code, plus an
 * AttributeSet. The set is kept as passed, not copied, so a change made through getAttributes is
 * seen by every holder.
 */
package CalmeMex;

/**
 * A column: its name, its java.sql.Types type and its schema attributes (other:internalname,
 * other:filtername, key, desc, ...).
 */
public class ColumnInfo
{
    private final String name;
    private final int sqlType;
    private final AttributeSet attributes;

    public ColumnInfo(String name, int sqlType, AttributeSet attributes)
    {
        this.name = name;
        this.sqlType = sqlType;
        this.attributes = attributes;
    }

    public String getName()
    {
        return name;
    }

    public int getSqlType()
    {
        return sqlType;
    }

    public AttributeSet getAttributes()
    {
        return attributes;
    }
}
