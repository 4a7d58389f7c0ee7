/*
 * Holds a writer's settings on top of SettingsCore and reports failures as ProcessingException
 * code 600. Each setter stores a typed value, which both registers the setting and fixes the type
 * that config later parses text into. config with a name that no setter has stored reports an
 * unknown setting.
 */
package CalmeMex;

/**
 * The settings behind an XmlDocumentWriter, read and written with config("Name[=Value]").
 */
public class XmlWriterCore extends SettingsCore<ProcessingException>
{
    public boolean initializing;

    public XmlWriterCore(XmlWriter owner, Object stream)
    {
    }

    @Override
    protected ProcessingException error(String message)
    {
        return new ProcessingException(600, message);
    }

    /**
     * After setIndentSize(4), config("IndentSize") returns "4", and config("indentsize=8") parses
     * 8 as an Integer and returns "".
     */
    public String config(String field) throws ProcessingException
    {   return configure(field);
    }

    /**
     * Because the value is a Boolean, config accepts only true or false for this setting.
     */
    public void setStrict(boolean value) throws ProcessingException { store("Strict", value); }

    public void setVersion(String value) throws ProcessingException { store("Version", value); }

    public void setEncoding(String value) throws ProcessingException { store("Encoding", value); }

    public void setIndent(String value) throws ProcessingException { store("Indent", value); }

    public void setPrettyPrint(boolean value) throws ProcessingException { store("PrettyPrint", value); }

    public void setNamespace(String value) throws ProcessingException { store("Namespace", value); }

    public void setPrefix(String value) throws ProcessingException { store("Prefix", value); }

    public void setRootName(String value) throws ProcessingException { store("RootName", value); }

    /**
     * Through config, InputBytes reads back as UTF-8 text and is written from UTF-8 text.
     */
    public void setInputBytes(byte[] value) throws ProcessingException { store("InputBytes", value); }

    public void setInputFile(String value) throws ProcessingException { store("InputFile", value); }

    public void setIndentSize(int value) throws ProcessingException { store("IndentSize", value); }

    public void setLogLevel(int value) throws ProcessingException { store("LogLevel", value); }

    public void setTimeout(int value) throws ProcessingException { store("Timeout", value); }

    public void setOutputFile(String value) throws ProcessingException { store("OutputFile", value); }
}
