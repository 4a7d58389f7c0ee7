/*
 * Reads the user id out of the held packet bytes with Bouncy Castle, parsing them again on each
 * call.
 */
package CalmeMex;

import java.io.IOException;
import org.bouncycastle.bcpg.UserIDPacket;

/**
 * A user id packet (RFC 4880, section 5.11).
 */
public class UserIdPacket extends Packet
{
    /** The user id, UTF-8; "" while no packet is held. */
    public String getText()
    {
        if (PacketUtil.isEmpty(this))
            return "";
        try
        {
            // The packet read must be a user id packet; any other kind fails the cast.
            return ((UserIDPacket) reader().readPacket()).getID();
        }
        catch (IOException | ClassCastException e)
        {
            // Both a read failure and a wrong packet kind become ComponentException code 118.
            throw new ComponentException(118, "Invalid user id packet: " + HttpUtil.getMessage(e));
        }
    }
}
