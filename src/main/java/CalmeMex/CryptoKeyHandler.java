package CalmeMex;

/**
 * Key handler that delegates crypto settings to a <code>KeyProvider</code>.
 */
public class CryptoKeyHandler extends CryptoKeyBase
{
    KeyProvider keyHandler;

    /**
     * Create the handler and its key provider.
     *
     * @param axWorld first owner object, passed to the base and the provider
     * @param xContext second owner object, passed to the base and the provider
     */
    public CryptoKeyHandler(Object axWorld, Object xContext)
    {   super(axWorld, xContext);
        keyHandler=new KeyProvider(axWorld, xContext);
    }

    /**
     * Pass the key file to the key provider.
     * @param fileName the name of the key file
     */
    public void setKeyFile(String fileName)
    {   keyHandler.setKeyFile(fileName);
    }

    /**
     * Resolve a setting, handing crypto-related settings to the key provider.
     * @param kp the setting
     * @return the string value
     * @throws ProcessingException if the setting cannot be resolved
     */
    @Override
    protected String resolveKeyValue(KeyParameter kp) throws ProcessingException
    {   // writes of the API selectors go to both the provider and the base
        // Writes to the two API selectors must reach both the provider and the base so they stay
        // in step. The base's result is the one returned. Reads of these names go to the provider
        // below.
        if(!kp.isRead() && (kp.hasName("UseCryptoAPI") || kp.hasName("UseInternalSecurityAPI")))
        {   keyHandler.resolve(kp);
            return super.resolveKeyValue(kp);
        }
        
        // The listed crypto settings go only to the provider. LocalFile is handled here, and every
        // other setting goes to the base.
        if(!kp.hasName("UseCryptoAPI") && !kp.hasName("UseInternalSecurityAPI") &&
            !kp.hasName("UsePSS") && !kp.hasName("UseOAEP") && !kp.hasName("RequirePSS") && !kp.hasName("RequireOAEP") &&
            !kp.hasName("OAEPRSAHashAlgorithm") && !kp.hasName("OAEPMGF1HashAlgorithm") && !kp.hasName("OAEPParams"))
        {   if(kp.hasName("LocalFile"))
            {   if(kp.isRead()) return getLocalFile();
                // A write of LocalFile returns an empty string.
                setLocalFile(kp.getValue());
                return "";
            }
            else return super.resolveKeyValue(kp);
        }
        else return keyHandler.resolve(kp);
    }
}
