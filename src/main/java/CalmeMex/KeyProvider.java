/*
 * Keeps crypto settings in a table keyed by lower-case name; resolve reads or writes one of them
 * through KeyParameter.applyTo.
 */
package CalmeMex;

import java.util.Hashtable;

/**
 * The crypto settings that a CryptoKeyHandler routes here, with their defaults, and the key file.
 */
public class KeyProvider
{
    private final Hashtable<String, String> values = new Hashtable<String, String>();

    /**
     * Stores the defaults under lower-case names, which are the keys applyTo uses, so reads return
     * these values until a write replaces them.
     */
    public KeyProvider(Object axWorld, Object xContext)
    {   for (String name : new String[] {"usecryptoapi", "useinternalsecurityapi", "usepss", "useoaep",
                "requirepss", "requireoaep"})
            values.put(name, "false");
        values.put("oaeprsahashalgorithm", "SHA256");
        values.put("oaepmgf1hashalgorithm", "SHA256");
        values.put("oaepparams", "");
    }

    public void setKeyFile(String fileName)
    {   values.put("keyfile", fileName);
    }

    public String resolve(KeyParameter kp)
    {   return kp.applyTo(values);
    }
}
