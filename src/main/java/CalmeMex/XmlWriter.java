/*
 * Callback contract that the owner of an XmlWriterCore implements, with one method per event; the
 * methods match XmlListener's, named with a write prefix.
 */
package CalmeMex;

/**
 * The events of an XmlWriterCore, received by its owner.
 */
public interface XmlWriter
{
    void writeIntField(String tag, int val, String name);

    void writeLongField(String tag, String name, boolean expired, long version, String val);

    void writeInt(int data);

    void writeIntString(int val, String name);

    void writeBytes(String name, byte[] data);

    void writeNamedInt(int data, String dataName);

    /**
     * consumed is an array, so an implementation can write into its elements and the caller sees
     * the change.
     */
    void writeSignedBlock(byte[] block, String dataName, String signature, String sigAlg, boolean[] consumed);

    void writeComment(String commentBlock);

    void writeSection(int tag);

    void writeTimedBlock(int tag, long version, int ttl, byte[] block);
}
