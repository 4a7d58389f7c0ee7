/*
 * A byte array with two cursors: writes append at length and grow the array, while reads consume
 * from position up to length and assemble big-endian unsigned integers.
 */
package CalmeMex;

/**
 * A growable byte array written at length and read big-endian from position.
 */
class ByteArrayBuffer {
	protected byte[] data;
	protected int position;
	protected int length;

	public ByteArrayBuffer() {
		this(new byte[0]);
	}

	public ByteArrayBuffer(byte[] data) {
		this.data = data;
		length = data.length;
	}

	public void writeByte(byte b) {
		// Doubles the capacity when the array is full, with a minimum of 16 so an empty array can
		// grow: 0 becomes 16, then 32.
		if (length == data.length)
			data = java.util.Arrays.copyOf(data, Math.max(16, data.length * 2));
		data[length++] = b;
	}

	public void writeUnsignedByte(int b) {
		writeByte((byte) b);
	}

	public void writeRawBytes(byte[] bytes) {
		for (byte b : bytes)
			writeByte(b);
	}

	public byte readByte() {
		// Reading stops at the written length, not at the array's capacity.
		if (position >= length)
			throw new EncodingException(-1, "Read past the end of the buffer.");
		return data[position++];
	}

	public int readUInt24() {
		return (int) readUInt(3);
	}

	public long readUInt(int n) {
		long value = 0;
		// Each byte shifts the total left by 8, so 0x01 0x02 0x03 reads as 0x010203 = 66051; the
		// 0xFF mask keeps negative bytes unsigned.
		for (int i = 0; i < n; i++)
			value = (value << 8) | (readByte() & 0xFF);
		return value;
	}

	/**
	 * Rewinds only the read cursor; the written bytes stay.
	 */
	public void reset() {
		position = 0;
	}
}
