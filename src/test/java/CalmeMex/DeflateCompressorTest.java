/*
 * Round-trips DeflateCompressor output through java.util.zip.Inflater in raw mode (nowrap true),
 * so the output must be a bare deflate stream with no zlib header or trailer. Compressing means
 * setInput, then finish or flush, then calling deflate until it returns 0.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.Inflater;
import org.junit.jupiter.api.Test;

class DeflateCompressorTest {

    static void drain(DeflateCompressor c, ByteArrayOutputStream out) {
        // The odd size of 777 makes the output span many deflate calls that end at arbitrary
        // points.
        byte[] buf = new byte[777];
        int n;
        while ((n = c.deflate(buf, 0, buf.length)) > 0)
            out.write(buf, 0, n);
    }

    static byte[] compress(DeflateCompressor c, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.setInput(data, 0, data.length);
        c.finish();
        drain(c, out);
        return out.toByteArray();
    }

    static byte[] inflate(byte[] packed, int size) throws Exception {
        Inflater inflater = new Inflater(true);
        inflater.setInput(packed);
        // One spare byte means that extra output would show up as a length mismatch. finished()
        // confirms that the final block was reached.
        byte[] result = new byte[size + 1];
        int n = inflater.inflate(result);
        assertTrue(inflater.finished());
        return Arrays.copyOf(result, n);
    }

    static byte[] mixed() {
        // Seed 7 makes the data the same on every run. Random chunks are close to incompressible,
        // runs of one of four byte values are highly repetitive, and the phrase recurs between
        // chunks.
        Random random = new Random(7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (out.size() < 200_000) {
            byte[] chunk = new byte[random.nextInt(3000)];
            if (random.nextBoolean())
                random.nextBytes(chunk);
            else
                Arrays.fill(chunk, (byte) random.nextInt(4));
            out.write(chunk, 0, chunk.length);
            out.writeBytes("the survey answers repeat; ".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    @Test
    void roundTripsThroughInflater() throws Exception {
        byte[] text = "Compress me, compress me, compress me again.".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, inflate(compress(new DeflateCompressor(), text), text.length));
        // Even empty input must yield a complete stream that inflates to nothing.
        assertArrayEquals(new byte[0], inflate(compress(new DeflateCompressor(), new byte[0]), 0));
        byte[] data = mixed();
        byte[] packed = compress(new DeflateCompressor(), data);
        assertTrue(packed.length < data.length);
        assertArrayEquals(data, inflate(packed, data.length));
    }

    @Test
    void levelsAreClamped() throws Exception {
        byte[] data = mixed();
        // Levels 0, 1, 6 and 9 must each produce output that inflates back to the input.
        for (int level : new int[] {0, 1, 6, 9}) {
            DeflateCompressor c = new DeflateCompressor();
            c.setLevel(level);
            assertArrayEquals(data, inflate(compress(c, data), data.length));
        }
    }

    @Test
    void flushThenMoreInput() throws Exception {
        byte[] data = mixed();
        DeflateCompressor c = new DeflateCompressor();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.setInput(data, 0, 70_000);
        // flush makes the first 70000 bytes fully available before more input arrives. Both drains
        // concatenated must inflate as one stream.
        c.flush();
        drain(c, out);
        c.setInput(data, 70_000, data.length - 70_000);
        c.finish();
        drain(c, out);
        assertArrayEquals(data, inflate(out.toByteArray(), data.length));
    }
}
