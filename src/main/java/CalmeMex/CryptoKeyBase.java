/*
 * Keeps named settings in a Hashtable and reads or writes them through config. config parses the
 * text into a KeyParameter that applies itself to the table, and subclasses can override
 * resolveKeyValue to step in. The class also carries a local file path that starts empty.
 */
package CalmeMex;

import java.util.Hashtable;

/**
 * Settings of any name, read and written with config("Name[=Value]"); a name never written reads
 * as "".
 */
public class CryptoKeyBase
{
    final Hashtable<String, String> values = new Hashtable<String, String>();
    private String localFile = "";

    /**
     * Both arguments are ignored.
     */
    public CryptoKeyBase(Object axWorld, Object xContext)
    {
    }

    public String config(String text) throws ProcessingException
    {   return resolveKeyValue(new KeyParameter(text));
    }

    protected String resolveKeyValue(KeyParameter kp) throws ProcessingException
    {   return kp.applyTo(values);
    }

    public String getLocalFile()
    {   return localFile;
    }

    public void setLocalFile(String localFile)
    {   this.localFile = localFile;
    }
}
