/*
 * Callback contract for the writer's events, with one method per kind of event; each method
 * mirrors one of XmlWriter's, named with on in place of write.
 */
package CalmeMex;

/**
 * Receives the events that an XmlDocumentWriter forwards.
 */
public interface XmlListener
{
    void onIntField(String tag, int val, String name);

    void onLongField(String tag, String name, boolean expired, long version, String val);

    void onInt(int data);

    void onIntString(int val, String name);

    void onBytes(String name, byte[] data);

    void onNamedInt(int data, String dataName);

    /**
     * consumed is an array, so a listener can write into its elements and the caller sees the
     * change.
     */
    void onSignedBlock(byte[] block, String dataName, String signature, String sigAlg, boolean[] consumed);

    void onComment(String commentBlock);

    void onSection(int tag);

    void onTimedBlock(int tag, long version, int ttl, byte[] block);
}
