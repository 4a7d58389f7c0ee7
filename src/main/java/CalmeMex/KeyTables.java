/*
 * Holds a shared array of OpenPGP compression algorithm tags, taken from the Bouncy Castle
 * constants, in a fixed order.
 */
package CalmeMex;

import org.bouncycastle.bcpg.CompressionAlgorithmTags;

public class KeyTables
{
    /** Compression algorithms assumed without preferences, uncompressed first. */
    public static final byte[] extraKeyDefaults = {CompressionAlgorithmTags.UNCOMPRESSED, CompressionAlgorithmTags.ZIP,
        CompressionAlgorithmTags.ZLIB, CompressionAlgorithmTags.BZIP2};
}
