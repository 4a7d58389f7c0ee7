/*
 * A new Packet and a packet assigned zero bytes both count as empty.
 */
package CalmeMex;

public class PacketUtil
{
    /** True when the packet holds no bytes. */
    public static boolean isEmpty(Packet packet)
    {
        return packet.getLength() == 0;
    }
}
