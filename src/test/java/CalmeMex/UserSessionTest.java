/*
 * Builds real OpenPGP packets with Bouncy Castle and feeds their encoded bytes to the program's
 * UserIdPacket and SignaturePacket through assign. It then checks how UserSession verifies a
 * certification, keeps or replaces signatures by creation time, clones, and reads preference lists
 * from the signature or from defaults. Two RSA key pairs are made once per class: pair signs every
 * certification and key is its public half, while otherKey comes from an unrelated pair.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.UserIDPacket;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UserSessionTest {
    static PGPKeyPair pair;
    static VerificationKey key, otherKey;

    @BeforeAll
    static void makeKey() throws Exception {
        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        // Public exponent 65537, 1024-bit strength and prime certainty 12; the one generator
        // yields both pairs.
        generator.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), new SecureRandom(), 1024, 12));
        PGPKeyPair other = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, generator.generateKeyPair(), new Date());
        otherKey = new VerificationKey(other.getPublicKey().getPublicKeyPacket().getEncoded());
        pair = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, generator.generateKeyPair(), new Date());
        key = new VerificationKey(pair.getPublicKey().getPublicKeyPacket().getEncoded());
    }

    static SignaturePacket certify(String userId, long time) throws Exception {
        // Signs a positive certification over the user id and pair's public key, so a session with
        // a different user id fails verification, and so does any key other than key. The hashed
        // subpackets carry the creation time that decides replacement and key flags 3, which
        // getSignatureFlags returns. They also carry the three preference lists that the fill
        // methods read back.
        PGPSignatureGenerator generator = new PGPSignatureGenerator(
            new BcPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA256), pair.getPublicKey());
        generator.init(PGPSignature.POSITIVE_CERTIFICATION, pair.getPrivateKey());
        PGPSignatureSubpacketGenerator subpackets = new PGPSignatureSubpacketGenerator();
        subpackets.setSignatureCreationTime(true, new Date(time));
        subpackets.setKeyFlags(true, 3);
        subpackets.setPreferredSymmetricAlgorithms(false, new int[] {9, 7});
        subpackets.setPreferredHashAlgorithms(false, new int[] {8});
        subpackets.setPreferredCompressionAlgorithms(false, new int[] {2, 1});
        generator.setHashedSubpackets(subpackets.generate());
        byte[] bytes = generator.generateCertification(userId, pair.getPublicKey()).getEncoded();
        SignaturePacket packet = new SignaturePacket();
        // assign parses the whole encoded packet, header included, from the first length bytes.
        packet.assign(bytes, bytes.length);
        return packet;
    }

    static UserSession session(String userId) throws Exception {
        byte[] bytes = new UserIDPacket(userId).getEncoded();
        UserIdPacket packet = new UserIdPacket();
        packet.assign(bytes, bytes.length);
        UserSession session = new UserSession();
        session.setUserId(packet);
        return session;
    }

    /**
     * The ByteList data array can be longer than its count, so only the first count bytes are
     * compared.
     */
    static byte[] list(java.util.function.Consumer<ByteList> fill) {
        ByteList list = new ByteList();
        fill.accept(list);
        return Arrays.copyOf(list.getData(), list.getCount());
    }

    @Test
    void verifiesTheCertificationOnce() throws Exception {
        UserSession session = session("Alice <alice@example.org>");
        assertEquals("Alice <alice@example.org>", session.getUserIdString());
        // With no signature set yet, verification is expected to pass without throwing.
        session.verifySignature(key);
        session.setSignature(certify("Alice <alice@example.org>", 1_700_000_000_000L), 1);
        assertTrue(session.hasSignature());
        assertEquals(PGPSignature.POSITIVE_CERTIFICATION, session.getSignatureStatus());
        assertEquals(3, session.getSignatureFlags());
        // After a successful check against key, a second call with the unrelated otherKey also
        // passes, so the first result is kept. A fresh session checked only against otherKey
        // throws, as at the end of this test.
        session.verifySignature(key);
        session.verifySignature(otherKey);
        UserSession forged = session("Alice <alice@example.org>");
        forged.setSignature(certify("Mallory", 1_700_000_000_000L), 1);
        // The certification covers a user id other than the session's, so verification fails with
        // code 119.
        ComponentException e = assertThrows(ComponentException.class, () -> forged.verifySignature(key));
        assertEquals(119, e.getCode());
        UserSession wrongKey = session("Alice <alice@example.org>");
        wrongKey.setSignature(certify("Alice <alice@example.org>", 1_700_000_000_000L), 1);
        assertThrows(ComponentException.class, () -> wrongKey.verifySignature(otherKey));
    }

    @Test
    void newerSignatureReplacesAndOlderIsKept() throws Exception {
        UserSession session = session("Bob");
        SignaturePacket older = certify("Bob", 1_600_000_000_000L);
        SignaturePacket newer = certify("Bob", 1_650_000_000_000L);
        // Three packets go in but only two come back, with the newer one first. getSignatureSize
        // reports the size of that newer packet.
        session.setSignature(older, 1);
        session.setSignature(newer, 1);
        session.setSignature(certify("Bob", 1_550_000_000_000L), 7);
        Vector all = new Vector();
        session.collectSignatures(all);
        assertEquals(2, all.size());
        assertArrayEquals(newer.getBytes(), ((Packet) all.get(0)).getBytes());
        assertEquals(newer.getSize(), session.getSignatureSize());
        // A session with no signature counts as older.
        assertTrue(session.isNewerThanSession(session("Bob")));

        // The clone keeps the user id and both signatures with identical bytes.
        UserSession copy = (UserSession) session.clone();
        assertEquals("Bob", copy.getUserIdString());
        Vector copied = new Vector();
        copy.collectSignatures(copied);
        assertEquals(2, copied.size());
        assertArrayEquals(((Packet) all.get(1)).getBytes(), ((Packet) copied.get(1)).getBytes());
    }

    @Test
    void preferencesFromSignatureOrDefaults() throws Exception {
        UserSession session = session("Carol");
        // Without a signature the three lists fall back to {2}, {2} and {0, 1, 2, 3}, and the
        // signature size is 0.
        assertArrayEquals(new byte[] {2}, list(session::fillKeys));
        assertArrayEquals(new byte[] {2}, list(session::fillKeyNames));
        assertArrayEquals(new byte[] {0, 1, 2, 3}, list(session::fillExtraKeys));
        assertEquals(0, session.getSignatureSize());
        session.setSignature(certify("Carol", 1_700_000_000_000L), 1);
        // After certify the lists mirror its subpackets: fillKeys gives the symmetric list {9, 7},
        // fillKeyNames the hash list {8}, and fillExtraKeys the compression list {2, 1}.
        assertArrayEquals(new byte[] {9, 7}, list(session::fillKeys));
        assertArrayEquals(new byte[] {8}, list(session::fillKeyNames));
        assertArrayEquals(new byte[] {2, 1}, list(session::fillExtraKeys));
    }
}
