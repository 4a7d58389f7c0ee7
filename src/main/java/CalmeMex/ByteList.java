/*
 * Gives ByteArrayBuffer a list interface. The count is the buffer's write length, and getData
 * exposes the backing array, which may be longer than the count.
 */
package CalmeMex;

import java.util.Arrays;

/**
 * A growable list of bytes.
 */
class ByteList extends ByteArrayBuffer
{
    public void add(byte b)
    {
        writeByte(b);
    }

    public void addAll(byte[] bytes)
    {
        writeRawBytes(bytes);
    }

    public void addRange(byte[] bytes, int count)
    {
        // copyOf pads with zeros when count exceeds the array's length, so exactly count bytes are
        // appended.
        writeRawBytes(Arrays.copyOf(bytes, count));
    }

    public void assign(byte[] bytes, int count)
    {
        // Setting length to zero reuses the existing array, so new bytes overwrite earlier
        // contents from index 0.
        length = 0;
        addRange(bytes, count);
    }

    /** The backing array; its first getCount() bytes are the list. */
    public byte[] getData()
    {
        return data;
    }

    public int getCount()
    {
        return length;
    }
}
