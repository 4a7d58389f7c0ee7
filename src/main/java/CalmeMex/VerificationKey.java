/*
 * Builds a Bouncy Castle public key from the bytes of one public key packet;
 * SignaturePacket.verify reads it through publicKey.
 */
package CalmeMex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.bouncycastle.bcpg.BCPGInputStream;
import org.bouncycastle.bcpg.PublicKeyPacket;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;

/**
 * The public key that made a certification.
 */
public class VerificationKey
{
    final PGPPublicKey publicKey;

    /** @param packet the bytes of the key's public key packet */
    public VerificationKey(byte[] packet) throws IOException, PGPException
    {
        // The first packet in the bytes must be a public key packet, or the cast throws
        // ClassCastException; fingerprints are computed with Bouncy Castle's
        // BcKeyFingerprintCalculator.
        publicKey = new PGPPublicKey((PublicKeyPacket) new BCPGInputStream(new ByteArrayInputStream(packet)).readPacket(),
            new BcKeyFingerprintCalculator());
    }
}
