/*
 * Reads and writes unsigned integers in 1, 2, 4 or 8 bytes, where the top two bits of the first
 * byte give the size and the remaining bits hold the value, high byte first. writeVarIntWithLength
 * writes the size as its own varint before the value, and readLengthPrefixedVarInt reads that pair
 * back and checks that both agree. writeBytes prefixes a byte array with its length in the same
 * form.
 */
package CalmeMex;

class VarIntBuffer extends ByteArrayBuffer {
	public VarIntBuffer() {
		super();
	}

	public VarIntBuffer(byte[] data) {
		super(data);
	}

	/**
	 * Byte count for a value: 1 up to 63, 2 up to 16383, 4 up to 2^30-1, 8 up to 2^62-1; larger
	 * values give -1 and negatives throw.
	 */
	public static int varIntLength(long ll) {
		if (ll < 0)
			throw new EncodingException(-1, "Failed to write variable length integer: " + ll);

		if (ll <= 63L)
			return 1;
		if (ll <= 16383L)
			return 2;
		if (ll <= 1073741823L)
			return 4;
		if (ll <= 4611686018427387903L)
			return 8;
		return -1;
	}

	public void writeVarInt(long value) {
		if (value >= 0 && value <= 63L)
			this.writeByte((byte) value);
		else if (value >= 0 && value <= 16383L) {
			// Example: 300 is 0x12C and is written as 0x41 0x2C, where 0x40 marks the two-byte
			// form.
			this.writeUnsignedByte(((int) value >> 8) | (0x40));
			this.writeUnsignedByte(((int) value) & 0xFF);
		} else if (value >= 0 && value <= 1073741823L) {
			// 0x80 marks four bytes and 0xC0 eight; within each range the top byte fits in six
			// bits, so the mark never overlaps value bits.
			this.writeUnsignedByte(((int) (value >> 24) & 0xFF) | (0x80));
			this.writeUnsignedByte((int) (value >> 16) & 0xFF);
			this.writeUnsignedByte((int) (value >> 8) & 0xFF);
			this.writeUnsignedByte((int) value & 0xFF);
		} else if (value >= 0 && value <= 4611686018427387903L) {
			this.writeUnsignedByte(((int) (value >> 56) & 0xFF) | (0xC0));
			this.writeUnsignedByte((int) (value >> 48) & 0xFF);
			this.writeUnsignedByte((int) (value >> 40) & 0xFF);
			this.writeUnsignedByte((int) (value >> 32) & 0xFF);
			this.writeUnsignedByte((int) (value >> 24) & 0xFF);
			this.writeUnsignedByte((int) (value >> 16) & 0xFF);
			this.writeUnsignedByte((int) (value >> 8) & 0xFF);
			this.writeUnsignedByte((int) (value) & 0xFF);
		} else {
			throw new EncodingException(-1, "Failed to write variable length integer.");
		}
	}

  public void writeVarIntWithLength(long value) {
    int length;
    if (value >= 0 && value <= 63L)
      length = 1;
    else if (value >= 0 && value <= 16383L) {
      length = 2;
    } else if (value >= 0 && value <= 1073741823L) {
      length = 4;
    } else if (value >= 0 && value <= 4611686018427387903L) {
      length = 8;
    } else {
      throw new EncodingException(-1, "Invalid variable length integer.");
    }

    // The byte count is at most 8, so its own prefix is always a single byte.
    writeVarInt(length);
    writeVarInt(value);
  }

	public long readVarInt(int[] length) {
		long valueLong = readByte() & 0xFF;
		int n = 1;
		long dec = 0;

		// The top two bits of the first byte encode the total length
		int tmp = ((int) valueLong & 0xC0) >> 6;
		// n becomes 1, 2, 4 or 8 for top bits 00, 01, 10, 11; for 0x41 0x2C, n is 2, the six-bit
		// part is 1, and the value is 256 + 44 = 300.
		n = n << tmp;
		dec = valueLong & 0x3F;

		// The byte count is reported through the array only when the caller passes a non-empty
		// one.
		if (length != null && length.length > 0)
			length[0] = n;

		if (n == 1)
			return dec;

		if (n == 2)
			return (dec << 8) | (readByte() & 0xFF);

		if (n == 4)
			return (dec << 24 | readUInt24());

		if (n == 8)
			return dec << 56 | readUInt(7);

		throw new EncodingException(-1, "Failed to decode variable length integer.");
	}

  public long readVarIntValue() {
    return readVarInt(null);
  }

  public long readLengthPrefixedVarInt()
  {
    int[] length = new int[1];
    int value = (int) readVarIntValue();
    long result = readVarInt(length);
    // The stated size must equal the byte count actually read, otherwise decoding throws.
    if (value != length[0])
    {
      throw new EncodingException(-1, "Failed to decode length and variable length integer.");
    }
    return result;
  }

	public void writeVarIntPair(long mt, long value) {
		writeVarInt(mt);
		writeVarIntWithLength(value);
	}

	public void writeBytes(byte[] data) {
		// An empty array writes only the one-byte length 0.
		writeVarInt(data.length);
		if (data.length > 0)
			writeRawBytes(data);
	}

	@Override
	public void reset() {
		// Only rewinds position and length, so the buffer can be reused for new content.
		position = 0;
		length = 0;
	}
}
