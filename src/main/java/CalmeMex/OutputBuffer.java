/*
 * Packs bits into a byte array that doubles when full; read drains the array, and once it is empty
 * both indexes rewind to zero so the space is reused.
 */
package CalmeMex;

import java.util.Arrays;

/**
 * Bit writer for deflate output: bits are packed least significant first, and Huffman codes are
 * written bit-reversed.
 */
class OutputBuffer {
  private byte[] bytes = new byte[1024];
  private int start;
  private int end;
  private int bits;
  private int bitCount;

  /**
   * value must fit in count bits, because extra high bits would land on the bits written next.
   */
  public void writeBits(int value, int count) {
    bits |= value << bitCount;
    bitCount += count;
    while (bitCount >= 8) {
      put((byte) bits);
      bits >>>= 8;
      bitCount -= 8;
    }
  }

  /**
   * Reversing puts the code's top bit first on the wire: a 7-bit code 1 goes out as six zeros
   * followed by a one.
   */
  public void writeCode(int code, int length) {
    writeBits(Integer.reverse(code) >>> (32 - length), length);
  }

  private void put(byte b) {
    if (end == bytes.length)
      bytes = Arrays.copyOf(bytes, bytes.length * 2);
    bytes[end++] = b;
  }

  /** Pads the last byte with zero bits. */
  public void finish() {
    if (bitCount > 0)
      put((byte) bits);
    bits = 0;
    bitCount = 0;
  }

  /** True when every written byte has been read out. */
  public boolean canWrite() {
    return start == end;
  }

  public int read(byte[] buffer, int offset, int length) {
    int n = Math.min(length, end - start);
    System.arraycopy(bytes, start, buffer, offset, n);
    start += n;
    if (start == end) {
      start = 0;
      end = 0;
    }
    return n;
  }
}
