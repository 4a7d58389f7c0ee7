/*
 * Holds a user ID with one primary signature packet, extra signatures and key lists, plus an
 * integer state that verifySignature advances. setSignature keeps the newer signature as primary
 * and files older ones as extras via addSignature. While the primary is empty, the getters return
 * 0 and the fill methods supply defaults. clone rebuilds a session through the same setters and
 * copies the extra packets into new ones.
 */
package CalmeMex;

import java.util.Vector;

class UserSession extends RecordBase implements Cloneable 
{
    private UserIdPacket userId = new UserIdPacket();
    /**
     * Set to 1 by the constructor and setUserId, to a caller-given status by setSignature, and to
     * 2 or 4 by verifySignature.
     */
    private int state;
    private SignaturePacket signature = new SignaturePacket();
    private Vector extraSignatures = new Vector();
    private ByteList keys = new ByteList();
    private StringList keyNames = new StringList();
    private ByteList extraKeys = new ByteList();
    
    
    public UserSession() 
    {
        this.state = 1;
        this.signature.clear();
    }
    
    public void setUserId(UserIdPacket userId)
    {
        // Resets state to 1, so verifySignature checks the new user ID again.
        this.userId.assign( userId.getBytes(), userId.getLength() );
        this.state = 1;
    }
    
    public UserIdPacket getUserId()
    {
        return userId;
    }
    
    public String getUserIdString()
    {
        return userId.getText();
    }
    
    public int getSignatureSize()
    {
        return !PacketUtil.isEmpty(signature) ? signature.getSize() : 0;
    }
    
    public void fillKeys(ByteList target)
    {
        if(!PacketUtil.isEmpty(signature))
            signature.copyKeysTo(target);
        else
            target.addAll(PreferenceDefaults.defaultKeys());
    }
    
    public void fillKeyNames(ByteList target)
    {
        if(!PacketUtil.isEmpty(signature))
            signature.copyKeyNamesTo(target);
        else
            target.addAll(PreferenceDefaults.defaultKeyNames());
    }
    
    public void fillExtraKeys(ByteList target)
    {
        if (!PacketUtil.isEmpty(signature))
            signature.copyExtraKeysTo(target);
        else
            target.addRange(KeyTables.extraKeyDefaults, 4);
    }
    
    public int getSignatureFlags()
    {
        return !PacketUtil.isEmpty(signature) ? signature.getFlags() : 0;
    }
    
    public int getSignatureStatus()
    {
        return !PacketUtil.isEmpty(signature) ? signature.getStatus() : 0;
    }
    
    public boolean hasSignature()
    {
        return !PacketUtil.isEmpty(signature) && signature.isComplete(); 
    }
    
    public void setSignature(SignaturePacket signature, int status)
    {
        // An incoming signature that is older than the current primary, or empty, goes to the
        // extras. With a primary stamped 200, one stamped 100 is added there, while one stamped
        // 300 replaces the primary and its status becomes the state.
        if(!PacketUtil.isEmpty(this.signature) && isNewerThanSignature(signature))
            addSignature(signature, status);
        else
        {
            // The replaced primary is discarded, not moved to the extras.
            this.state = status;
            this.signature.assign( signature.getBytes(), signature.getLength() );
        }
    }
    
    public void addSignature(SignaturePacket signature, int status)
    {
        SignaturePacket newSignature = new SignaturePacket();
        newSignature.assign( signature.getBytes(), signature.getLength() );
        
        extraSignatures.add( newSignature );
        // One status byte and one empty name are appended per extra signature, keeping keys and
        // keyNames aligned by index with extraSignatures; only the low 8 bits of status are
        // stored.
        keys.add( (byte)(status & 0xff) );
        keyNames.add("" );
    }
    
    public boolean isNewerThanSession(UserSession session)
    {
        return isNewerThanSignature(session.signature);
    }
    
    public boolean isNewerThanSignature(SignaturePacket signature)
    {
        if(PacketUtil.isEmpty(this.signature))
            return false;
        else if(PacketUtil.isEmpty(signature))
            return true;
        else
            return this.signature.getTimestamp() > signature.getTimestamp();
    }
    
    public void collectSignatures(Vector result)
    {
        // The primary comes first, then the extras in insertion order; the session's own packet
        // objects are added, not copies.
        if (!PacketUtil.isEmpty(signature))
            result.add(signature);
        
        for (int i = 0; i < extraSignatures.size(); ++i)
            result.add(extraSignatures.get(i));
    }
    
    public void verifySignature(VerificationKey verificationKey)
    {
        // Once state is 2 or 4, the method returns at once, so repeated calls do not verify again.
        if(state != 2 && state != 4)
        {
            // An empty signature ends in state 4 without verification; a failed check throws with
            // code 119 and leaves state unchanged; success sets state 2.
            if(PacketUtil.isEmpty(signature))
            {
                state = 4;
                return;
            }
            else if(!signature.verify(verificationKey, userId))
                throw new ComponentException(119, "UserId signature is not valid!");
            else
            {
                state = 2;
                return;
            }
        }
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        UserSession clone = new UserSession();
        clone.setUserId(userId);
        // The new clone's primary is empty, so setSignature takes its replace branch and copies
        // both the signature and the state.
        clone.setSignature(signature, state);
        for(int i = 0; i < extraSignatures.size(); ++i)
        {
            SignaturePacket newSignature = new SignaturePacket();
            SignaturePacket signature = (SignaturePacket)extraSignatures.get(i);
            newSignature.assign( signature.getBytes(), signature.getLength() );
            clone.extraSignatures.add(newSignature);
        }

        clone.keys.assign( keys.getData(), keys.getCount() );
        for(int i = 0; i < keyNames.size(); ++i)
            clone.keyNames.addTagged( keyNames.get(i), keyNames.getTag(i) );

        clone.extraKeys.assign( extraKeys.getData(), extraKeys.getCount() );
        
        return clone;
    }
}
