/*
 * Runs CreateSchemaOp against a stub connection that checks permissions and supplies table and
 * column metadata. The op reads the inputs and the "connection" object from an OperationContext
 * and builds a schema script for the table. It puts the script in one of three places: base64 in
 * the "filedata" result, a file named by FileName with ".rsd" added, or a caller's stream, which
 * it closes. A refused permission or an unknown table throws, and no result is added.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateSchemaOpTest {
    @TempDir
    Path folder;

    static class Connection implements ServiceConnection, MetadataProvider {
        Map<String, String> properties = new HashMap<>();
        /**
         * The permission named here is denied with code 403, and tests set it to deny one
         * permission.
         */
        String refused = "";
        /**
         * Records the catalog passed in, so the test can check that CatalogName is forwarded.
         */
        String columnsCatalog;

        public void requirePermission(String permission, String operation) throws ServiceException {
            if (permission.equals(refused))
                throw new ServiceException("403", permission + " is not granted for " + operation);
        }

        public void setProperty(String name, String value) { properties.put(name, value); }

        public String getProperty(String name) { return properties.get(name); }

        public TableSchema getTable(String catalog, String schema, String table) {
            // Only "Surveys" is known, and other tables give null, which the op reports as a
            // ServiceException.
            return table.equals("Surveys") ? new TableSchema(null, null, "Surveys", "TABLE", "All surveys", null, null, null) : null;
        }

        public ColumnInfo[] getColumns(String catalog, String schema, String table) {
            columnsCatalog = catalog;
            // The columns cover a key attribute, an "&" that must be escaped, a name with a space,
            // and the VARCHAR, INTEGER and TIMESTAMP types.
            return new ColumnInfo[] {QueryTest.col("Id", Types.VARCHAR, "key=true", "desc=The Id & key."),
                QueryTest.col("Question Count", Types.INTEGER), QueryTest.col("DateCreated", Types.TIMESTAMP)};
        }
    }

    final Connection connection = new Connection();

    OperationContext context(String... inputs) {
        OperationContext context = new OperationContext();
        context.setObject("connection", connection);
        context.setInput("TableName", "Surveys");
        // Extra inputs come in name/value pairs after the default TableName, so a later TableName
        // replaces it.
        for (int i = 0; i < inputs.length; i += 2)
            context.setInput(inputs[i], inputs[i + 1]);
        return context;
    }

    static String script(OperationContext context) {
        // The first result row's "filedata" is base64 and decodes to UTF-8 script text.
        return new String(Base64.getDecoder().decode(context.getResults().get(0).get("filedata")), StandardCharsets.UTF_8);
    }

    @Test
    void fileDataHoldsTheScript() throws Exception {
        OperationContext context = context("GetOp", "surveysSelect", "rsdattr:version", "3", "CatalogName", "Main");
        new CreateSchemaOp().execute(context);
        assertEquals("Main", connection.columnsCatalog);
        String script = script(context);
        // The title and description come from the table, and the "rsdattr:version" input appears
        // as the version attribute.
        assertTrue(script.contains("<rsb:info title=\"Surveys\" description=\"All surveys\" version=\"3\">"));
        assertTrue(script.contains("<attr name=\"Id\" xs:type=\"string\" key=\"true\" desc=\"The Id &amp; key.\"/>"));
        // By default the space becomes an underscore, INTEGER maps to "int", and a column with no
        // desc still gets an empty desc.
        assertTrue(script.contains("<attr name=\"Question_Count\" xs:type=\"int\" desc=\"\"/>"));
        assertTrue(script.contains("<attr name=\"DateCreated\" xs:type=\"datetime\""));
        assertTrue(script.contains("<rsb:script method=\"GET\">"));
        // GetOp yields a GET script that calls the named op. No POST is produced because no insert
        // op is given.
        assertTrue(script.contains("<rsb:call op=\"surveysSelect\" output=\"out\">"));
        assertFalse(script.contains("method=\"POST\""));
        assertEquals("success", context.getResults().get(0).get("result"));
        // The op sets "_ignore_generateschemafiles" to "false" on the connection.
        assertEquals("false", connection.properties.get("_ignore_generateschemafiles"));
    }

    @Test
    void fileNameAndStreamOutputs() throws Exception {
        // ".rsd" is added to FileName, and the title comes from the file name. No filedata is
        // returned when a file is written.
        OperationContext context = context("FileName", folder.resolve("MySurveys").toString());
        new CreateSchemaOp().execute(context);
        String text = Files.readString(folder.resolve("MySurveys.rsd"));
        assertTrue(text.contains("title=\"MySurveys\""));
        assertNull(context.getResults().get(0).get("filedata"));

        boolean[] closed = {false};
        // close only records the call, so the bytes written can still be read afterwards.
        ByteArrayOutputStream stream = new ByteArrayOutputStream() {
            @Override
            public void close() { closed[0] = true; }
        };
        // With SimplifyNames false, the column name keeps its space.
        context = context("SimplifyNames", "false");
        context.setObject("stream:FileStream", stream);
        new CreateSchemaOp().execute(context);
        assertTrue(closed[0]);
        assertTrue(stream.toString(StandardCharsets.UTF_8).contains("<attr name=\"Question Count\""));
    }

    @Test
    void refusedPermissionWritesNothing() {
        // With diskio refused, the op fails before any file exists and adds no result row.
        connection.refused = "diskio";
        OperationContext context = context("FileName", folder.resolve("x.rsd").toString());
        ServiceException e = assertThrows(ServiceException.class, () -> new CreateSchemaOp().execute(context));
        assertEquals("403", e.getCode());
        assertFalse(Files.exists(folder.resolve("x.rsd")));
        assertTrue(context.getResults().isEmpty());
        connection.refused = "";
        OperationContext unknown = context("TableName", "Nothing");
        assertThrows(ServiceException.class, () -> new CreateSchemaOp().execute(unknown));
    }
}
