/*
 * Immutable description of one table: its catalog and schema, its name and kind, its descriptive
 * text and its columns in order. Column lookups go through indexOf, which compares names either
 * exactly or ignoring case. getColumn builds on indexOf and always ignores case. derive gives a
 * schema with new descriptive fields over the same column array.
 */
package CalmeMex;

/**
 * A table's description and its columns.
 */
public class TableSchema
{
    private final String catalogName;
    private final String schemaName;
    private final String name;
    private final String kind;
    private final String description;
    private final String owner;
    private final String remarks;
    /**
     * Order matters here, because indexOf returns positions into this array.
     */
    private final ColumnInfo[] columns;

    public TableSchema(String catalogName, String schemaName, String name, String kind, String description,
                       String owner, String remarks, ColumnInfo[] columns)
    {
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.name = name;
        this.kind = kind;
        this.description = description;
        this.owner = owner;
        this.remarks = remarks;
        // The array is kept as passed, not copied.
        this.columns = columns;
    }

    /**
     * A copy with the given description that keeps the columns of s.
     */
    public static TableSchema derive(TableSchema s, String catalogName, String schemaName, String name, String kind,
                                     String description, String owner, String remarks)
    {
        // The new schema shares the same array object as s, so a change to an element is seen
        // through both.
        return new TableSchema(catalogName, schemaName, name, kind, description, owner, remarks, s.columns);
    }

    /**
     * The column's position, -1 when absent; a quoted name must match exactly, others ignore case.
     */
    public int indexOf(String columnName, boolean quoted)
    {
        // The first match wins: if names differ only in case, an unquoted lookup returns the
        // earlier one, so "id" finds "ID" at 0 before "Id" at 3.
        for (int i = 0; i < columns.length; i++)
            if (quoted ? columns[i].getName().equals(columnName) : columns[i].getName().equalsIgnoreCase(columnName))
                return i;
        return -1;
    }

    public ColumnInfo getColumn(String columnName)
    {
        // Always the case-insensitive match; a quoted name needs indexOf called directly.
        int i = indexOf(columnName, false);
        return i < 0 ? null : columns[i];
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public String getName()
    {
        return name;
    }

    public String getKind()
    {
        return kind;
    }

    public String getDescription()
    {
        return description;
    }

    public String getOwner()
    {
        return owner;
    }

    public String getRemarks()
    {
        return remarks;
    }
}
