/*
 * Returns one-element arrays of Bouncy Castle algorithm tags, with a new array on each call, so a
 * caller may change the array freely.
 */
package CalmeMex;

import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;

/**
 * What RFC 4880 says to assume when a certification states no preferences.
 */
public class PreferenceDefaults
{
    /** Symmetric algorithms: TripleDES. */
    public static byte[] defaultKeys()
    {
        return new byte[] {SymmetricKeyAlgorithmTags.TRIPLE_DES};
    }

    /** Hash algorithms: SHA-1. */
    public static byte[] defaultKeyNames()
    {
        return new byte[] {HashAlgorithmTags.SHA1};
    }
}
