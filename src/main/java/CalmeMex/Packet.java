/*
 * Keeps one packet's bytes and hands out a new Bouncy Castle reader over them, starting at the
 * first byte, on each call.
 */
package CalmeMex;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import org.bouncycastle.bcpg.BCPGInputStream;

/**
 * The raw bytes of one OpenPGP packet, header included.
 */
public class Packet
{
    private byte[] bytes = new byte[0];

    public void assign(byte[] bytes, int length)
    {
        // Copies the first length bytes; a length beyond the array's size pads the copy with
        // zeros.
        this.bytes = Arrays.copyOf(bytes, length);
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public int getLength()
    {
        return bytes.length;
    }

    /** A reader over the packet's bytes. */
    protected BCPGInputStream reader()
    {
        return new BCPGInputStream(new ByteArrayInputStream(bytes));
    }
}
