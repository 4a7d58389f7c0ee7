/*
 * Holds the state that compressor subclasses share: the current input slice, the window and its
 * positions, a state code, a checksum and the OutputBuffer that deflate fills. setInput, finish
 * and flush only record a request for the subclass to act on. reset must run before readOutput,
 * because reset is what creates the OutputBuffer.
 */
package CalmeMex;

/**
 * Input, sliding window and output of a compressor. A caller gives input, calls finish(), and
 * calls deflate() until it returns 0.
 */
abstract class BaseCompressor {
  byte[] input;
  int inputPos;
  int inputEnd;
  byte[] window;
  int strStart;
  int windowEnd;
  /** 0 compressing, 1 finish requested, 2 finished, 3 flush requested. */
  int state;
  long checksum;
  OutputBuffer output;

  /**
   * Keeps a reference to data rather than a copy, so the caller must leave it unchanged until it
   * is consumed. inputEnd is exclusive: offset 4 and length 10 cover positions 4 to 13.
   */
  public void setInput(byte[] data, int offset, int length) {
    input = data;
    inputPos = offset;
    inputEnd = offset + length;
  }

  public void finish() {
    state = 1;
  }

  public void flush() {
    state = 3;
  }

  /**
   * Returns every position, the state and the checksum to their start values, and replaces the
   * OutputBuffer, which drops any unread output.
   */
  public void reset() {
    input = null;
    inputPos = 0;
    inputEnd = 0;
    strStart = 0;
    windowEnd = 0;
    state = 0;
    checksum = 0L;
    output = new OutputBuffer();
  }

  public int readOutput(byte[] buffer, int offset, int length) {
    return output.read(buffer, offset, length);
  }

  public abstract int deflate(byte[] buffer, int offset, int length) throws EncodingException;
}
