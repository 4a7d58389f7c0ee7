package CalmeMex;

/**
 * Receives the writer's events and forwards them to an optional <code>XmlListener</code>.
 */
public class XmlDocumentWriter implements XmlWriter
{
    private XmlWriterCore writer=null;
    /**
     * The listener may be null, and then every write* event is dropped without notice.
     */
    private XmlListener listener=null;

    /**
     * Create a writer without a listener.
     */
    public XmlDocumentWriter()
    {   this(null);
    }

    /**
     * Create a writer attached to an <code>XmlListener</code>.
     * @param l the listener
     */
    public XmlDocumentWriter(XmlListener l)
    {   this(l, null);
    }

    /**
     * Create a writer.
     * @param l the listener
     * @param stream the owner object; <code>null</code> to use this writer
     */
    public XmlDocumentWriter(XmlListener l, Object stream)
    {   this.listener=l;
        try {
            // The core sends its events back to this object. The owner passed along defaults to
            // this writer when no stream is given.
            writer=new XmlWriterCore(this, (stream==null)? this: stream);
            // The flag stays set while the defaults below are applied.
            writer.initializing=true;
            writer.setStrict(false);
            writer.setVersion("1.0");
            writer.setEncoding("");
            writer.setIndent("");
            writer.setPrettyPrint(true);
            writer.setNamespace("");
            writer.setPrefix("");
            writer.setRootName("");
            writer.setInputBytes(new byte[0]);
            writer.setInputFile("");
            writer.setIndentSize(0);
            writer.setLogLevel(3);
            writer.setTimeout(60);
            writer.setOutputFile("");
        } catch (ProcessingException x) {}
        // This runs after the catch, so the flag is cleared even if a setter throws. Settings
        // after the failing one then keep whatever the core held before.
        writer.initializing=false;
    }

    /**
     * Query a configuration setting of the underlying writer.
     * @param field the setting
     * @return the string
     */
    public String getString(String field)
    {   try {
            // Configuration errors are rethrown as RetryableException, so callers of getString
            // need not declare ProcessingException.
            return writer.config(field);
        } catch (ProcessingException x) {
            throw new RetryableException(x);
        }
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeIntField(String tag, int val, String name)
    {   if(listener!=null) listener.onIntField(tag, val, name);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeLongField(String tag, String name,
            boolean expired, long version, String val)
    {   if(listener!=null) listener.onLongField(tag, name, expired, version, val);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeInt(int data)
    {   if(listener!=null) listener.onInt(data);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeIntString(int val, String name)
    {   if(listener!=null) listener.onIntString(val, name);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeBytes(String name, byte[] data)
    {   if(listener!=null) listener.onBytes(name, data);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeNamedInt(int data, String dataName)
    {   if(listener!=null) listener.onNamedInt(data, dataName);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeSignedBlock(byte[] block, String dataName, 
            String signature, String sigAlg, boolean[] consumed)
    {   if(listener!=null) listener.onSignedBlock(block, dataName, signature, sigAlg, consumed);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeComment(String commentBlock)
    {   if(listener!=null) listener.onComment(commentBlock);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeSection(int tag)
    {   if(listener!=null) listener.onSection(tag);
    }

    /** Forwards to the listener, if any. */
    @Override
    public void writeTimedBlock(int tag, long version, int ttl, byte[] block)
    {   if(listener!=null) listener.onTimedBlock(tag, version, ttl, block);
    }
}
