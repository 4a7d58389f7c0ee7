/*
 * Wraps the bytes of an OpenPGP signature packet and reads its fields through Bouncy Castle. Every
 * getter parses the held bytes again through read, so no parsed signature is kept between calls;
 * isComplete tells whether the bytes parse at all. The copy methods append the preferred-algorithm
 * lists from the hashed subpackets to a ByteList. verify checks the signature as a certification
 * of a user id by a key.
 */
package CalmeMex;

import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketVector;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider;

/**
 * A signature packet (RFC 4880, section 5.2), read with Bouncy Castle.
 */
public class SignaturePacket extends Packet
{
    public void clear()
    {
        assign(new byte[0], 0);
    }

    /** The signature the bytes hold, or null when they hold none. */
    private PGPSignature read()
    {
        try
        {
            // Any parse failure, not only an I/O error, is reported as null.
            return new PGPSignature(reader());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public boolean isComplete()
    {
        return read() != null;
    }

    /** The creation time in milliseconds. */
    public long getTimestamp()
    {
        return read().getCreationTime().getTime();
    }

    /** The key flags, 0 without the subpacket. */
    public int getFlags()
    {
        return subpackets().getKeyFlags();
    }

    /** The signature type, such as 0x13 for a positive certification. */
    public int getStatus()
    {
        return read().getSignatureType();
    }

    public int getSize()
    {
        return getLength();
    }

    /** Adds the preferred symmetric algorithms. */
    public void copyKeysTo(ByteList target)
    {
        addAll(target, subpackets().getPreferredSymmetricAlgorithms());
    }

    /** Adds the preferred hash algorithms. */
    public void copyKeyNamesTo(ByteList target)
    {
        addAll(target, subpackets().getPreferredHashAlgorithms());
    }

    /** Adds the preferred compression algorithms. */
    public void copyExtraKeysTo(ByteList target)
    {
        addAll(target, subpackets().getPreferredCompressionAlgorithms());
    }

    private PGPSignatureSubpacketVector subpackets()
    {
        return read().getHashedSubPackets();
    }

    private static void addAll(ByteList target, int[] values)
    {
        // A null array, which stands for an absent subpacket, adds nothing; each algorithm id is
        // cast to byte, which keeps its low eight bits.
        for (int i = 0; values != null && i < values.length; i++)
            target.add((byte) values[i]);
    }

    /** True when this is a valid certification of the user id by the key. */
    public boolean verify(VerificationKey key, UserIdPacket userId)
    {
        try
        {
            PGPSignature signature = read();
            // init must run before verifyCertification, because it sets up the content verifier
            // for the key.
            signature.init(new BcPGPContentVerifierBuilderProvider(), key.publicKey);
            // Both the user id text and the key go into the check, so a signature made over a
            // different key or user id does not verify.
            return signature.verifyCertification(userId.getText(), key.publicKey);
        }
        catch (PGPException e)
        {
            return false;
        }
    }
}
