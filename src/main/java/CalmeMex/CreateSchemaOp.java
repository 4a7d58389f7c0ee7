/*
 * Generates a schema for one table and delivers it to a file, to a caller-supplied stream or as a
 * base64 output. execute stores the context and connection in fields and checks permissions, then
 * calls buildSchemaText. That method looks the table and its columns up through the overridable
 * getSchema and getTables, renames the table via withFileName and merges rsdattr: inputs into the
 * attributes for SchemaBuilder. execute must run first, because buildSchemaText reads the fields
 * it sets.
 */
package CalmeMex;

import java.io.IOException;
import java.io.OutputStream;

public class CreateSchemaOp implements Operation 
{
    protected ServiceConnection connection;
    protected OperationContext context;
    protected TableSchema tableSchema;
    
    
    @Override
    public String getInfo()
    {
    	// Describes the inputs and outputs as rsb:info markup; buildSchemaText also reads
    	// CatalogName, SchemaName and rsdattr: inputs.
    	return "<rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the " +
		"specified table.\">\r\n" +
		
		"  <input name=\"TableName\"       desc=\"The name of the table.\" required=\"True\"/>\r\n" +
		"  <input name=\"FileName\"        desc=\"The full file path and name of the schema to generate. If not set "+
		"the FileData output is used instead.\" />\r\n" +
		"  <input name=\"FileStream\"      desc=\"OutputStream to write the created schema.\" " +
				" streamoutput=\"true\"  />\r\n" +

		"  <input name=\"SimplifyNames\"   desc=\"Whether to output simple names for columns or not. "+
		"Default is to simplify.\">\r\n" +

		"  <input name=\"GetOp\"           desc=\"The name of the op used for executing a get.\"/>\r\n"   +
		"  <input name=\"PostOp\"          desc=\"The name of the op used for executing an insert.\"/>\r\n" +
		"  <input name=\"MergeOp\"         desc=\"The name of the op used for executing an update.\"/>\r\n" +
		"  <input name=\"DeleteOp\"        desc=\"The name of the op used for executing a delete.\"/>\r\n" +
		"  <input name=\"GetDeletedOp\"    desc=\"The name of the op used for executing a getdeleted.\"/>\r\n" +

		"  <output name=\"Result\"         desc=\"Returns Success or Failure.\"/>\r\n" +
		"  <output name=\"FileData\"       desc=\"The generated schema encoded in base64. Only " +
		"returned if FileName is not set.\"/>\r\n" +
		"</rsb:info>";
    }

    
    @Override
    public void execute(OperationContext context)
        throws ServiceException
    {
        this.context = context;
        this.connection = (ServiceConnection)context.getObject("connection");
        connection.requirePermission("createschema", "CreateSchema");
        final String filename = context.getInput("FileName");
        if (!HttpUtil.isNullOrEmpty(filename))
        {
            // Writing to disk needs a second permission, checked before any schema work is done.
            connection.requirePermission("diskio", "CreateSchema");
        }
        final OutputStream stream = (OutputStream)context.getObject("stream:FileStream");
        String content = this.buildSchemaText();
        // FileName takes precedence over FileStream, which takes precedence over the base64
        // FileData output; exactly one of them is used.
        if (!HttpUtil.isNullOrEmpty(filename))
        {
            String outputName = filename;
            if(!HttpUtil.endsWith(filename, ".rsd", true))
            {
                // For example, FileName "orders" is written as "orders.rsd", while a name already
                // ending in .rsd is kept as given.
                outputName += ".rsd";
            }
            SchemaFileWriter.write(context, content, outputName, 2, false);
        }
        else if (stream != null)
        {
            try
            {
                stream.write( HttpUtil.toBytes(content) );
            }
            catch(IOException e)
            {
                // A write failure becomes a ServiceException with code 500; the finally block
                // still closes the stream.
                throw new ServiceException("500", HttpUtil.getMessage(e));
            }
            finally
            {
	            try 
	            {
	            	// This operation closes the caller's stream after writing; close errors are
	            	// swallowed so they cannot replace the outcome.
	            	stream.close();
	            } 
	            catch(Exception ex) 
	            {
	            }
            }
        }
        else
        {
            context.setOutput("filedata", HttpUtil.toBase64(content));
        }
        // Reached only on paths that did not throw, so success is reported after the schema was
        // written or returned.
        context.setOutput("result", "success");
        context.commit();
    }
    
    private String buildSchemaText()
         throws ServiceException
    {
        // Empty catalog or schema names are turned into null.
        String catalog = HttpUtil.defaultIfEmpty(context.getInput("CatalogName"), null);
        String schema = HttpUtil.defaultIfEmpty(context.getInput("SchemaName"), null);
        String tableName = context.getInput("TableName");
      
        try 
	{ 
            // Set only for the schema and column lookups below and cleared afterwards, even when
            // they throw. Failing to set it does not stop the operation.
            connection.setProperty("_ignore_generateschemafiles","true"); 
        }
        catch(Exception ex) 
	{
	}

        ColumnInfo[] tables;
        try
        {
            tableSchema = getSchema(catalog, schema, tableName);
            // When FileName is given, its file title replaces the looked-up table name; the column
            // lookup below still uses the original tableName.
            tableSchema = withFileName(tableSchema, context.getInput("FileName"));

            tables = getTables(catalog, schema, tableName);
        }
        finally
        {
            try 
            { 
                connection.setProperty("_ignore_generateschemafiles","false"); 
            }
            catch(Exception ex) 
            {
            }
        }

        AttributeSet attributes = context.getAttributes();
        for(String name : context.getInputs().getNames("rsdattr:*"))
        {
            // Each rsdattr:-prefixed input is stored under its name with the prefix cut, e.g.
            // rsdattr:version becomes version.
            attributes.put(name.substring("rsdattr:".length()), context.getInput(name));
        }

        // Both SimplifyNames and the connection's UseSimpleNames default to true when unset; e.g.
        // SimplifyNames=false gives false whatever the connection says.
        boolean useSimpleNames = HttpUtil.toBoolean(context.getInput("SimplifyNames"), true);
        if (useSimpleNames)
        {
            // only true if connection does as well
            useSimpleNames = HttpUtil.toBoolean(connection.getProperty("UseSimpleNames"), true);
        }

        return SchemaBuilder.buildSchema(tableSchema, tables, attributes, 
                                     context.getInput("GetOp"),
                                     context.getInput("PostOp"),
                                     context.getInput("MergeOp"),
                                     context.getInput("DeleteOp"),
                                     context.getInput("GetDeletedOp"),
                                     useSimpleNames);
    }
    
    /**
     * Protected so subclasses can replace the column lookup; this version needs the connection to
     * be a MetadataProvider, or the cast throws.
     */
    protected ColumnInfo[] getTables(String catalog, String schema, String tableName)
        throws ServiceException
    {
        return SchemaBuilder.getColumns((MetadataProvider)connection, catalog, schema, tableName);
    }
    
    protected TableSchema getSchema(String catalog, String schema, String tableName)
        throws ServiceException
    {
        return SchemaBuilder.getTable(connection, catalog, schema, tableName, true, false);
    }
    
    public TableSchema withFileName(TableSchema s, String fileName)
    {
       // Returns the schema unchanged when fileName is empty, and also when deriving the renamed
       // copy throws.
       if (HttpUtil.isNullOrEmpty(fileName))
            return s;
            
        String newName;
       
        try 
	{
            newName = HttpUtil.getFileTitle(fileName);
            // Only the name changes; catalog, schema, kind, description, owner and remarks are
            // carried over from s.
            return TableSchema.derive(s, s.getCatalogName(), 
                                  s.getSchemaName(), 
                                  newName, 
                                  s.getKind(), 
                                  s.getDescription(), 
                                  s.getOwner(), 
                                  s.getRemarks());
        }
        catch(Exception ex)
        {
            return s;
        }
   }
}
