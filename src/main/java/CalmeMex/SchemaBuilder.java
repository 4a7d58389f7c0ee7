/*
 * Fetches a table's metadata and turns it into the text of an XML schema script. getTable asks the
 * connection, used as a MetadataProvider, for the table, and getColumns asks a provider for its
 * columns. buildSchema then writes one rsb:info element holding an attr per column, followed by
 * one rsb:script element for each operation name that is not empty. The class keeps no state apart
 * from the fixed METHODS table, whose order must match the op parameters of buildSchema.
 */
package CalmeMex;

import java.sql.Types;

/**
 * Looks up a table's metadata and writes its schema script.
 */
public class SchemaBuilder
{
    /**
     * Method names by position: index i labels the op passed in position i of buildSchema, so the
     * order get, post, merge, delete, get-deleted must stay the same in both places.
     */
    private static final String[] METHODS = {"GET", "POST", "MERGE", "DELETE", "GETDELETED"};

    /**
     * @param required raise a ServiceException when the table is not known
     * @param refresh not used: metadata is asked for on every call
     */
    public static TableSchema getTable(ServiceConnection connection, String catalog, String schema, String table,
                                       boolean required, boolean refresh) throws ServiceException
    {
        // The cast means the connection object must also implement MetadataProvider, or a
        // ClassCastException is thrown.
        TableSchema result = ((MetadataProvider) connection).getTable(catalog, schema, table);
        // When required is false, a missing table comes back as null, so callers must check the
        // result.
        if (result == null && required)
            throw ErrorFactory.create("500", "The table {0} could not be found.", table);
        // When the provider returns a table, it is handed back unchanged whatever required says.
        return result;
    }

    public static ColumnInfo[] getColumns(MetadataProvider provider, String catalog, String schema, String table)
        throws ServiceException
    {
        ColumnInfo[] result = provider.getColumns(catalog, schema, table);
        // Unlike getTable, a null column array always raises the error; an empty array is returned
        // as it is.
        if (result == null)
            throw ErrorFactory.create("500", "The columns of table {0} could not be found.", table);
        return result;
    }

    /**
     * The schema script: rsb:info with the table's title, description and the given attributes,
     * an attr per column, and an rsb:script block for each op given.
     */
    public static String buildSchema(TableSchema table, ColumnInfo[] columns, AttributeSet attributes, String getOp,
                                     String postOp, String mergeOp, String deleteOp, String getDeletedOp,
                                     boolean useSimpleNames)
    {
        StringBuilder s = new StringBuilder("<rsb:script xmlns:rsb=\"http://www.scriptops.example/ns?RsbOps/v2/\">\r\n");
        s.append("  <rsb:info title=\"").append(escape(table.getName())).append("\" description=\"")
            .append(escape(HttpUtil.defaultIfEmpty(table.getDescription(), ""))).append("\"");
        for (String name : attributes.keySet())
            s.append(" ").append(name).append("=\"").append(escape(attributes.get(name))).append("\"");
        s.append(">\r\n");
        for (ColumnInfo column : columns)
        {
            // Simple names replace each character that is not a Unicode letter, digit or
            // underscore with one underscore, so "Unit Price ($)" becomes "Unit_Price____".
            String name = useSimpleNames ? column.getName().replaceAll("[^\\p{L}\\p{N}_]", "_") : column.getName();
            s.append("    <attr name=\"").append(escape(name)).append("\" xs:type=\"").append(xsType(column.getSqlType()))
                .append("\"");
            // The key attribute appears only when HttpUtil.toBoolean reads the column's "key"
            // property as true, with false as the fallback.
            if (HttpUtil.toBoolean(column.getAttributes().getProperty("key"), false))
                s.append(" key=\"true\"");
            // A missing desc property is written as an empty desc attribute rather than left out.
            s.append(" desc=\"").append(escape(HttpUtil.defaultIfEmpty(column.getAttributes().getProperty("desc"), "")))
                .append("\"/>\r\n");
        }
        s.append("  </rsb:info>\r\n");
        // Positions here line up with METHODS. An op that is null or empty produces no block, so a
        // table with only getOp set gets a single GET script.
        String[] ops = {getOp, postOp, mergeOp, deleteOp, getDeletedOp};
        for (int i = 0; i < ops.length; i++)
        {
            if (HttpUtil.isNullOrEmpty(ops[i]))
                continue;
            s.append("  <rsb:script method=\"").append(METHODS[i]).append("\">\r\n")
                .append("    <rsb:call op=\"").append(escape(ops[i])).append("\" output=\"out\">\r\n")
                .append("      <rsb:push item=\"out\"/>\r\n")
                .append("    </rsb:call>\r\n")
                .append("  </rsb:script>\r\n");
        }
        return s.append("</rsb:script>\r\n").toString();
    }

    /**
     * Maps a java.sql.Types code to an xs:type name. Any code not listed, such as VARCHAR, CLOB or
     * BINARY, falls back to "string".
     */
    private static String xsType(int sqlType)
    {
        switch (sqlType)
        {
            case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: return "int";
            case Types.BIGINT: return "long";
            case Types.DOUBLE: case Types.FLOAT: case Types.REAL: return "double";
            case Types.DECIMAL: case Types.NUMERIC: return "decimal";
            case Types.BOOLEAN: case Types.BIT: return "boolean";
            case Types.DATE: return "date";
            case Types.TIMESTAMP: return "datetime";
            case Types.TIME: return "time";
            default: return "string";
        }
    }

    private static String escape(String s)
    {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again: "a<b & c" becomes "a&lt;b &amp; c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
