/*
 * Collects literals and matches for one deflate block in two parallel arrays, then flushBlock
 * writes them to an OutputBuffer with the fixed Huffman codes and ends with symbol 256. The static
 * tables map a match length or distance to its code, its base value and its count of extra bits.
 * When add reports a full buffer, the caller must flush and then call reset: flushBlock never
 * clears the count, so one more add would index past the arrays.
 */
package CalmeMex;

/**
 * Buffers literals and matches and writes them as one block with the fixed Huffman codes of RFC
 * 1951, section 3.2.6.
 */
class HuffmanEncoder {
  private static final int BLOCK_SIZE = 16384;
  private static final int[] LENGTH_BASE = new int[29];
  private static final int[] LENGTH_EXTRA = new int[29];
  private static final int[] DIST_BASE = new int[30];
  private static final int[] DIST_EXTRA = new int[30];

  static {
    // Length codes 0 to 7 carry no extra bits and later codes carry (i - 4) / 4, each base being
    // the previous base plus 2 to its extra bits: code 8 starts at 11 with one bit, and code 12
    // starts at 19 with two.
    for (int i = 0, base = 3; i < 28; base += 1 << LENGTH_EXTRA[i++]) {
      LENGTH_EXTRA[i] = i < 8 ? 0 : (i - 4) / 4;
      LENGTH_BASE[i] = base;
    }
    LENGTH_BASE[28] = 258;
    for (int i = 0, base = 1; i < 30; base += 1 << DIST_EXTRA[i++]) {
      // Distance codes 0 to 3 carry no extra bits and code i from 4 on carries i / 2 - 1, so code
      // 4 covers 5 and 6.
      DIST_EXTRA[i] = i < 4 ? 0 : i / 2 - 1;
      DIST_BASE[i] = base;
    }
  }

  /** A literal, or a match length (above 255) paired with a distance. */
  private final int[] lengths = new int[BLOCK_SIZE];
  private final int[] distances = new int[BLOCK_SIZE];
  private int count;

  public boolean writeLiteral(int literal) {
    return add(literal, 0);
  }

  public boolean writeMatch(int length, int distance) {
    return add(length + 256, distance);
  }

  private boolean add(int symbol, int distance) {
    lengths[count] = symbol;
    distances[count++] = distance;
    return count == BLOCK_SIZE;
  }

  public void reset() {
    count = 0;
  }

  public void flushBlock(OutputBuffer out, boolean last) {
    out.writeBits(last ? 1 : 0, 1);
    out.writeBits(1, 2);
    for (int i = 0; i < count; i++) {
      // A distance of zero marks a literal, so a real match needs a distance of at least 1.
      if (distances[i] == 0) {
        writeSymbol(out, lengths[i]);
        continue;
      }
      int length = lengths[i] - 256;
      // For length 20, indexOf gives code 12 (base 19), so symbol 269 is written, followed by the
      // value 1 in two extra bits.
      int code = indexOf(LENGTH_BASE, length);
      writeSymbol(out, 257 + code);
      out.writeBits(length - LENGTH_BASE[code], LENGTH_EXTRA[code]);
      code = indexOf(DIST_BASE, distances[i]);
      out.writeCode(code, 5);
      out.writeBits(distances[i] - DIST_BASE[code], DIST_EXTRA[code]);
    }
    writeSymbol(out, 256);
  }

  private static int indexOf(int[] bases, int value) {
    int i = bases.length - 1;
    while (bases[i] > value)
      i--;
    return i;
  }

  private static void writeSymbol(OutputBuffer out, int symbol) {
    if (symbol < 144)
      out.writeCode(0x30 + symbol, 8);
    else if (symbol < 256)
      out.writeCode(0x190 + symbol - 144, 9);
    else if (symbol < 280)
      out.writeCode(symbol - 256, 7);
    else
      out.writeCode(0xC0 + symbol - 280, 8);
  }
}
