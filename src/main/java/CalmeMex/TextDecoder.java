/*
 * Feeds byte chunks through one CharsetDecoder and passes the decoded characters on to a
 * CharStream. Bytes at the end of a chunk that do not yet form a whole character stay in pending
 * and are placed in front of the next chunk.
 */
package CalmeMex;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Decodes bytes that arrive in chunks; a character split between two chunks comes out whole.
 */
public class TextDecoder {
    private final CharsetDecoder decoder;
    private final CharStream out;
    private ByteBuffer pending = ByteBuffer.allocate(0);

    public TextDecoder(String charsetName, CharStream out) {
        this.decoder = Charset.forName(charsetName).newDecoder();
        this.out = out;
    }

    public void write(byte[] bytes, int offset, int length) throws Exception {
        // pending keeps its position after the bytes already used, so remaining() counts only the
        // bytes left over.
        ByteBuffer in = ByteBuffer.allocate(pending.remaining() + length);
        in.put(pending).put(bytes, offset, length).flip();
        // Sized from the decoder's maximum chars per byte, plus one, so the whole input fits
        // without an overflow result.
        CharBuffer chars = CharBuffer.allocate((int) (in.remaining() * decoder.maxCharsPerByte()) + 1);
        // With endOfInput false, the decoder stops before an incomplete sequence instead of
        // reporting it as malformed; in UTF-8, the first two bytes of a three-byte character wait
        // here for the third.
        CoderResult result = decoder.decode(in, chars, false);
        if (result.isError())
            result.throwException();
        // The buffer keeps its unread tail, which the next write copies first.
        pending = in;
        out.write(chars.array(), 0, chars.position());
    }
}
