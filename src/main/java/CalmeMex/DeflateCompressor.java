/*
 * Compresses buffered input with LZ77 matching in a 65535-byte window and hands each literal or
 * back-reference to a HuffmanEncoder. deflate is the entry point. It copies pending input into the
 * window through fillWindow and runs deflateSlow with lazy matching while enough bytes lie ahead.
 * Once input ends in state 1 or 3, the tail is finished through deflateFast. Matches come from
 * hashHead and hashPrev, which chain earlier window positions sharing a three-byte hash; both keep
 * positions as shorts with -1 as the empty mark and must be shifted by slideHash whenever the
 * window slides. When the encoder asks for a flush, the block goes to output and the caller drains
 * it through readOutput.
 */
package CalmeMex;

/**
 * Deflate compressor using hash chains and lazy matching.
 */
class DeflateCompressor extends BaseCompressor {
  HuffmanEncoder treeEncoder;
  /**
   * Number of chain links longestMatch may follow; 80 is the level 4 setting from maxChainTable.
   */
  int maxChainLength = 80;
  /**
   * Cap on a match length, set per pass: 258 in deflateSlow, and no more than the bytes left
   * before windowEnd in deflateFast.
   */
  int maxMatchLength;
  private int[] maxChainTable = new int[6];

  /**
   * Clamps the level to 1..6, so 0 acts as 1 and 9 as 6; for example level 3 picks a chain length
   * of 45.
   */
  public void setLevel(int lvl) {
    if (lvl < 1)
      lvl = 1;
    if (lvl > 6)
      lvl = 6;

    maxChainLength = maxChainTable[lvl - 1];
  }

  private int hashAt(int b1, int b2, int b3) {
    // Mixes three bytes into a 14-bit hash in 0..16383, the size of hashHead; bytes arrive
    // sign-extended, and the mask keeps the result in range.
    return ((b1 << 6) ^ (b2 << 3) ^ (b3)) & 0x3FFF;
  }

  private void insertHash(int b1, int b2, int b3, int pos) {
    // Pushes pos onto the front of its chain: the old head becomes its predecessor in hashPrev, so
    // chains run from the newest position to the oldest.
    int hv = ((b1 << 6) ^ (b2 << 3) ^ (b3)) & 0x3FFF;
    short h = hashHead[hv];
    hashHead[hv] = (short) pos;
    hashPrev[pos] = h;
  }

  /**
   * Rebases positions after the window data moved down by n bytes: entries below n pointed at
   * dropped bytes and become -1, the rest drop by n. Example with n 7232: a head at 40000 becomes
   * 32768, one at 5000 becomes -1.
   */
  private void slideHash(int n) {
    for (int i = 0; i < hashSize; i++) {
      int m = hashHead[i] & 0xFFFF;
      if (m == 0xFFFF)
        continue;

      if (m < n)
        hashHead[i] = -1;
      else
        hashHead[i] -= n;
    }
    // hashPrev is indexed by position, so each link for positions n..strStart-1 moves down to its
    // new index; later positions get fresh links when insertHash reaches them.
    for (int i = n; i < strStart; i++) {
      int m = hashPrev[i] & 0xFFFF;
      if (m == 0XFFFF || m < n)
        hashPrev[i - n] = -1;
      else
        hashPrev[i - n] = (short)(m - n);
    }
  }

  /**
   * Must match the 0x3FFF mask used in hashAt and insertHash, which yields exactly 16384 buckets.
   */
  static public int hashSize = 16384;
  short[] hashHead;
  short[] hashPrev;
  /**
   * Result of longestMatch, read right after it returns; matchStart is an absolute window index,
   * so the distance written is strStart minus matchStart.
   */
  int matchLength;
  int matchStart;

  public DeflateCompressor() {
    super();
    maxChainTable[0] = 6;
    maxChainTable[1] = 20;
    maxChainTable[2] = 45;
    maxChainTable[3] = 80;
    maxChainTable[4] = 200;
    maxChainTable[5] = 1000;
    treeEncoder = new HuffmanEncoder();
    output = new OutputBuffer();
    this.state = 0;
    checksum = 0L;
    // Window and hashPrev both hold 65535 entries, so every position fits an unsigned short below
    // 0xFFFF, the value kept for the empty mark -1.
    window = new byte[65535];
    strStart = 0;
    windowEnd = 0;
    hashHead = new short[hashSize];
    for (int i = 0; i < hashSize; i++)
      hashHead[i] = -1;
    hashPrev = new short[65535];
    for (int i = 0; i < 65535; i++)
      hashPrev[i] = -1;

    reset();
  }

  @Override
  public void reset() {
    // Empties both hash tables along with the encoder, so no match can point into data from before
    // the reset.
    super.reset();
    treeEncoder.reset();
    for (int i = 0; i < hashSize; i++)
      hashHead[i] = -1;
    for (int i = 0; i < 65535; i++)
      hashPrev[i] = -1;
  }

  /**
   * Walks the chain for hash from its newest entry and keeps the longest match for the string at
   * strStart+index. matchLength is replaced only by a strictly longer match, which lets the caller
   * keep its current best and ask whether the next byte does better.
   */
  private void longestMatch(int hash, int index) {
    int chainLength = this.maxChainLength;

    int prevIndex = hashHead[hash] & 0x0000FFFF;
    int head = this.strStart + index;

    // Stops at the end of the chain, at a candidate more than 32768 bytes back, or after
    // maxChainLength links.
    while (prevIndex != 0xFFFF && prevIndex >= head - 32768 && chainLength > 0) {
      // Quick reject: a candidate can beat the current best only if the byte at offset matchLength
      // matches too.
      if (window[prevIndex + matchLength] == window[head + matchLength]) {

        // Perform actual byte matching
        int j = 0;
        for (; j < maxMatchLength; j++)
          if (window[prevIndex + j] != window[head + j])
            break;

        if (j > matchLength) {
          matchLength = j;
          matchStart = prevIndex;
          // A match of maxMatchLength cannot be improved, so the search ends early.
          if (j == maxMatchLength) {
            return;
          }
        }
      }

      // Clearing the link shortens the chain for every later search as well, which then stops at
      // the same position.
      if (--chainLength == 0) {
        // cut the chain here
        hashPrev[prevIndex] = -1;
        return;
      }
      prevIndex = hashPrev[prevIndex] & 0x0000FFFF;
    }
  }

  /**
   * @return true if the encoder requested a flush or all input was processed;
   *         false if partial and more input is needed
   */
  private boolean deflateSlow(boolean partial) {
    // Leaves 259 bytes after the last start so a 258-byte match from strStart+1 stays inside the
    // window: with windowEnd 1000 the loop stops before 741, and a match from 741 reads at most
    // index 998.
    int limit = windowEnd - 257 - 2;
    maxMatchLength = 258;

    while (strStart < limit) {
      int hash = hashAt(window[strStart], window[strStart + 1], window[strStart + 2]);

      matchLength = 0;
      if (hashHead[hash] != -1) {
        longestMatch(hash, 0);
      }

      boolean flush;
      // Lazy matching: before a match of 3 or more is emitted, the next position is tried for a
      // longer one.
      if (matchLength > 2) {
        int prev = matchLength;

        int nextHash = hashAt(window[strStart + 1], window[strStart + 2], window[strStart + 3]);
        if (hashHead[nextHash] != -1) {
          // matchLength still holds prev here, so it changes only if the next position beats it.
          longestMatch(nextHash, 1);

          // A longer match starts at the next byte: emit the current byte as a literal
          if (prev < matchLength) {
            insertHash(window[strStart], window[strStart + 1], window[strStart + 2], strStart);
            if (treeEncoder.writeLiteral(window[strStart++] & 0xFF)) {
              return true;
            }
          }
        }

        // The match written is either the original one at strStart or, after the literal, the
        // longer one found from the following byte.
        insertHash(window[strStart], window[strStart + 1], window[strStart + 2], strStart);
        flush = treeEncoder.writeMatch(matchLength, strStart - matchStart);
        int end = strStart + matchLength;
        strStart++;

        // On a flush the positions inside the match are not inserted into the chains, but strStart
        // still moves past the whole match.
        if (flush) {
          strStart = end;
          return true;
        }

        // Inserts each position the match covers so later strings can refer back into it.
        while (strStart < end) {
          insertHash(window[strStart], window[strStart + 1], window[strStart + 2], strStart);
          strStart++;
        }
      } else {
        // insert hash into chain
        insertHash(window[strStart], window[strStart + 1], window[strStart + 2], strStart);
        flush = treeEncoder.writeLiteral(window[strStart++] & 0xFF);
      }
      if (flush) {
        return true;
      }
    }

    // In partial mode the last bytes wait for more input; otherwise deflateFast finishes the tail.
    if (partial)
      return false;

    deflateFast();
    return true;
  }

  /**
   * Greedy matching for the end of input: each position takes its longest match with no lazy
   * check. The cap shrinks to the bytes left, so with 100 bytes left no match may exceed 100.
   */
  private void deflateFast() {
    // A hash needs three bytes, so the last two positions are left to the literal loop below.
    while (strStart < windowEnd - 2) {
      int hash = hashAt(window[strStart], window[strStart + 1], window[strStart + 2]);

      matchLength = 0;
      if (hashHead[hash] != -1) {
        int length = windowEnd - strStart;
        maxMatchLength = length < 258 ? length : 258;
        longestMatch(hash, 0);
      }

      // insert hash into chain
      insertHash(window[strStart], window[strStart + 1], window[strStart + 2], strStart);

      boolean flush;
      if (matchLength >= 3) {
        flush = treeEncoder.writeMatch(matchLength, strStart - matchStart);
        int end = strStart + matchLength;
        strStart++;

        while (strStart < end) {
          // Positions within two bytes of windowEnd have no full three-byte key and are not
          // inserted.
          if (strStart < windowEnd - 2) {
            insertHash(window[strStart], window[strStart + 1], window[strStart + 2], strStart);
          }
          strStart++;
        }
      } else {
        flush = treeEncoder.writeLiteral(window[strStart++] & 0xFF);
      }
      if (flush) {
        return;
      }
    }

    // the last bytes are too short for a match
    while (strStart < windowEnd) {
      if (treeEncoder.writeLiteral(window[strStart++] & 0xFF)) {
        return;
      }
    }
  }

  /**
   * Copies as much pending input as fits after windowEnd. When the window cannot hold it all, the
   * data first slides down so that strStart lands on 32768; with strStart 40000 everything moves
   * down by 7232 bytes and windowEnd drops by the same amount.
   */
  private void fillWindow() {
    // move data to the beginning, keeping the last 32K; there is nothing to drop before strStart
    // passes 32768
    if (windowEnd + inputEnd - inputPos >= 65535 && strStart > 32768) {
      int n2 = strStart - 32768;
      System.arraycopy(window, n2, window, 0, windowEnd - n2);
      // Hash positions must shift in step with the data, or chains would point at the wrong bytes.
      slideHash(n2);
      strStart -= n2;
      windowEnd -= n2;
    }
    int free = Math.min(65535 - windowEnd, inputEnd - inputPos);
    System.arraycopy(input, inputPos, window, windowEnd, free);
    windowEnd += free;
    inputPos += free;
  }

  @Override
  public int deflate(byte[] buffer, int offset, int length) throws EncodingException {
    // Output still pending from an earlier call is drained before any new input is compressed.
    if (!output.canWrite()) {
      return readOutput(buffer, offset, length);
    }

    // Input that waits outside the window is taken in before a block can end.
    do {
      if (inputPos < inputEnd) {
        fillWindow();
      }

      // The lazy matcher runs only with at least 257 bytes ahead of strStart; shorter remainders
      // wait for more input or the final pass.
      if (this.strStart + 257 <= windowEnd) {
        if (deflateSlow(true)) {
          treeEncoder.flushBlock(output, false);
          treeEncoder.reset();
          return readOutput(buffer, offset, length);
        }
      }
    } while (inputPos < inputEnd);

    // States 1 and 3 compress everything left, including the tail too short for lazy matching.
    if (state == 1 || state == 3) {
      deflateSlow(false);

      // The encoder asked for a flush before the window was used up: this block is written and the
      // rest waits for the next call, which takes this branch again.
      if (this.strStart != windowEnd) {
        treeEncoder.flushBlock(output, false);
        treeEncoder.reset();
        return readOutput(buffer, offset, length);
      }

      // Only state 1 passes true here and then finishes the output, moving to state 2; state 3
      // goes back to 0.
      treeEncoder.flushBlock(output, state == 1);
      treeEncoder.reset();

      if (state == 1) {
        output.finish();
      }

      state = state == 1 ? 2 : 0;

      return readOutput(buffer, offset, length);
    }

    // In state 2 nothing is left to compress, so each call only drains output.
    if (state == 2) {
      return readOutput(buffer, offset, length);
    }

    // Reached when no output is pending and neither finishing state is set.
    return 0;
  }
}
