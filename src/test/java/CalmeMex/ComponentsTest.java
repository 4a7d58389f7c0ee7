/*
 * Covers several small parts one at a time. These are: schema script lookup, a range decoder fed
 * by a test-local encoder, variable-length integers, the key-column registry, first-wins options,
 * formatter lookup by name, and an attribute view over a caller's source. The tests share no
 * state, and each builds its own objects.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class ComponentsTest {

    @Test
    void schemasLookUpScriptsInAnyCase() throws Exception {
        // Schema names and resource names are matched in any case, and getResourceNames reports
        // names in upper case. The ".rsd" and ".rsb" extensions are told apart: CreateSchema
        // exists only as ".rsb".
        RsdSchemas schemas = RsdSchemas.forSchema("surveymonkey");
        assertTrue(RsdSchemas.hasSchema("SURVEYmonkey"));
        assertTrue(schemas.getResource("Surveys.rsd").contains("title=\"Surveys\""));
        assertTrue(Arrays.asList(RsdSchemas.getDefault().getResourceNames()).contains("PAGES.RSD"));
        assertFalse(schemas.hasResource("CreateSchema.rsd"));
        assertTrue(schemas.hasResource("createschema.RSB"));
        // An unknown schema gives an empty object rather than an error: resources are null and the
        // name list is empty.
        RsdSchemas unknown = RsdSchemas.forSchema("Other");
        assertFalse(RsdSchemas.hasSchema("Other"));
        assertNull(unknown.getResource("Surveys.rsd"));
        assertEquals(0, unknown.getResourceNames().length);
    }

    /** An LZMA-style range encoder, the counterpart of RangeDecoder. */
    static class RangeEncoder {
        /**
         * low holds a 33-bit value in a long, and bit 32 is the pending carry. range starts at -1,
         * which is 0xFFFFFFFF read as unsigned. cacheSize 1 with cache 0 means the first byte
         * written is a zero.
         */
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long low = 0;
        int range = -1, cacheSize = 1, cache = 0;

        void shiftLow() {
            // A byte is written only when no carry can still change it. Either the top byte of low
            // is not 0xFF, or a carry has already happened (low above 0xFFFFFFFF). Otherwise
            // another pending 0xFF is counted in cacheSize. When bytes are written, the carry is
            // added to cache and to each pending 0xFF, and write keeps only the low 8 bits, so
            // 0xFF + 1 becomes 0x00.
            if (low < 0xFF000000L || low > 0xFFFFFFFFL) {
                int temp = cache;
                do {
                    out.write(temp + (int) (low >>> 32));
                    temp = 0xFF;
                } while (--cacheSize != 0);
                cache = (int) (low >>> 24) & 0xFF;
            }
            cacheSize++;
            // The top byte has just moved into cache. Keep the low 24 bits and shift them up a
            // byte.
            low = (low & 0x00FFFFFFL) << 8;
        }

        void encodeBit(short[] probs, int i, int bit) {
            int prob = probs[i];
            // Probabilities are on an 11-bit scale where 2048 means certainty. range >>> 11 keeps
            // the product within 32 bits.
            int bound = (range >>> 11) * prob;
            if (bit == 0) {
                range = bound;
                // A zero bit moves prob 1/32 of the way toward 2048, and a one bit moves it 1/32
                // of the way toward 0. For example, prob 1024 becomes 1056 after a 0, or 992 after
                // a 1.
                probs[i] = (short) (prob + ((2048 - prob) >>> 5));
            } else {
                // Masking adds bound as an unsigned value, so a carry shows up in bit 32 of low.
                low += bound & 0xFFFFFFFFL;
                range -= bound;
                probs[i] = (short) (prob - (prob >>> 5));
            }
            // Normalising keeps range at or above 2^24. Each left shift of range pushes one byte
            // of low out through shiftLow.
            while ((range & 0xFF000000) == 0) {
                range <<= 8;
                shiftLow();
            }
        }

        void encodeDirectBits(int v, int n) {
            for (int i = n - 1; i >= 0; i--) {
                // Direct bits use a fixed probability of one half: range is halved, and the upper
                // half is chosen when the bit is 1.
                range >>>= 1;
                if (((v >>> i) & 1) == 1)
                    low += range & 0xFFFFFFFFL;
                if ((range & 0xFF000000) == 0) {
                    range <<= 8;
                    shiftLow();
                }
            }
        }

        byte[] finish() {
            // Five shifts push out the cached byte and all four bytes of low, so the decoder sees
            // the whole final interval.
            for (int i = 0; i < 5; i++)
                shiftLow();
            return out.toByteArray();
        }
    }

    @Test
    void rangeDecoderReadsAdaptiveAndDirectBits() throws Exception {
        // The 20 bits alternate between two contexts (i & 1), and 40 rounds let both probabilities
        // adapt. The direct value runs from 0x2A5 up to 0x2A5 + 39, which is 716, so it always
        // fits in 10 bits.
        int[] bits = {0, 0, 1, 0, 1, 1, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 1, 0};
        short[] probs = new short[2];
        RangeDecoder.initProbs(probs);
        RangeEncoder enc = new RangeEncoder();
        for (int round = 0; round < 40; round++) {
            for (int i = 0; i < bits.length; i++)
                enc.encodeBit(probs, i & 1, bits[i]);
            enc.encodeDirectBits(0x2A5 + round, 10);
        }
        RangeDecoder dec = new RangeDecoder();
        dec.setInput(new ByteArrayInputStream(enc.finish()));
        dec.init();
        // The encoder has changed probs, so they are reset to the same starting state the encoding
        // began from.
        RangeDecoder.initProbs(probs);
        for (int round = 0; round < 40; round++) {
            for (int i = 0; i < bits.length; i++)
                assertEquals(bits[i], dec.decodeBit(probs, i & 1));
            assertEquals(0x2A5 + round, dec.decodeDirectBits(10));
        }
    }

    @Test
    void varIntsRoundTripAtEachWidth() {
        VarIntBuffer out = new VarIntBuffer();
        // 300 takes the two-byte form. The top two bits 01 mark the width, and the remaining 14
        // bits 0x012C are 300, so the bytes are 0x41, 0x2C.
        out.writeVarInt(300);
        assertEquals(0x41, out.readByte() & 0xFF);
        assertEquals(0x2C, out.readByte() & 0xFF);
        // The values sit on each side of every width limit: 63/64 (one or two bytes), 16383/16384
        // (two or four), 1073741823/1073741824 (four or eight), and 2^62 - 1, the largest
        // eight-byte value.
        long[] values = {63, 64, 16383, 16384, 1073741823, 1073741824L, 4611686018427387903L};
        // After reset, the next reads start at the first value written below.
        out.reset();
        for (long v : values) {
            out.writeVarInt(v);
            out.writeVarIntWithLength(v);
        }
        // writeBytes writes a varint length and then the raw bytes. The next reads therefore
        // expect 2, 7, 8, and 0 for the empty array.
        out.writeBytes(new byte[] {7, 8});
        out.writeBytes(new byte[0]);
        for (long v : values) {
            assertEquals(v, out.readVarIntValue());
            assertEquals(v, out.readLengthPrefixedVarInt());
        }
        assertEquals(2, out.readVarIntValue());
        assertEquals(7, out.readByte());
        assertEquals(8, out.readByte());
        assertEquals(0, out.readVarIntValue());
        // Reading past the end throws, and negative values are rejected both when writing and when
        // measuring their length.
        assertThrows(EncodingException.class, out::readByte);
        assertThrows(EncodingException.class, () -> out.writeVarInt(-1));
        assertThrows(EncodingException.class, () -> VarIntBuffer.varIntLength(-5));
    }

    @Test
    void lengthPrefixMustMatchTheWidthRead() {
        // The leading 2 announces a two-byte varint, but the 5 that follows is one byte wide, so
        // the width check fails.
        VarIntBuffer buf = new VarIntBuffer(new byte[] {2, 5});
        assertThrows(EncodingException.class, buf::readLengthPrefixedVarInt);
    }

    @Test
    void keyColumnsByLowerCasedTableName() {
        KeyColumnRegistry registry = new KeyColumnRegistry();
        // Keys are lower-cased table names. The key-column entry for responses and questions is
        // filed under the given tableName, and with no tableName the registry holds seven entries.
        registry.tableName = "Survey1_Responses";
        registry.initialize();
        assertArrayEquals(new String[] {"surveyid", "respondentid"}, registry.keyColumns.get("survey1_responses"));
        assertArrayEquals(new String[] {"collectorid"}, registry.keyColumns.get("collectorstats"));
        registry = new KeyColumnRegistry();
        registry.tableName = "S_Questions";
        registry.initialize();
        assertArrayEquals(new String[] {"surveyid"}, registry.keyColumns.get("s_questions"));
        registry = new KeyColumnRegistry();
        registry.initialize();
        assertEquals(7, registry.keyColumns.size());
    }

    enum Key implements OptionKey { A, B, C }

    @Test
    void optionsKeepTheFirstValue() {
        // The second put for A is ignored, so A stays true, and C, which was never set, reads
        // false.
        OptionMap map = new OptionMap().put(Key.A, true).put(Key.A, false).put(Key.B, "yes");
        assertTrue(map.getBoolean(Key.A));
        assertTrue(map.getBoolean(Key.B, true));
        assertFalse(map.getBoolean(Key.C));
        // build() keeps the values that were put.
        assertTrue(map.build().getBoolean(Key.A));
    }

    @Test
    void formattersByNameWithFallback() {
        // The exact upper-case name maps to the formatter class, and other names fall back to a
        // Java class lookup. The lower-case variant finds nothing, so the match is case-sensitive.
        assertEquals(SoundexFormatter.class, FormatterRegistry.findFormatter("RSSBUS.FORMATTERS.SOUNDEX"));
        assertEquals(String.class, FormatterRegistry.findFormatter("java.lang.String"));
        assertNull(FormatterRegistry.findFormatter("RSSBUS.FORMATTERS.soundex"));
    }

    /**
     * An in-memory source. Setting "readonly" throws, so trySetAttribute can be tested, and a null
     * value is stored as a null entry.
     */
    static class MapSource implements AttributeSource {
        Map<String, Vector> values = new HashMap<>();

        public String getName() { return "Surveys"; }

        public Vector getValues(String name) { return values.get(name); }

        public void setValue(String name, String value) throws ServiceException {
            if (name.equals("readonly"))
                throw new ServiceException("rsb:item", "read only");
            values.put(name, value == null ? null : new Vector<>(Arrays.asList(value)));
        }

        public String[] getNames() { return values.keySet().toArray(new String[0]); }
    }

    @Test
    void attributesOverTheCallersSource() throws Exception {
        MapSource source = new MapSource();
        source.values.put("title", new Vector<>(Arrays.asList("a", "b")));
        SurveyAttributes attrs = new SurveyAttributes(source);
        // Indexes start at 1: index 3 past the two values gives null, and index 0 throws.
        assertEquals("a", attrs.getAttribute("title", false, 1));
        assertEquals("b", attrs.getAttribute("title", false, 2));
        assertNull(attrs.getAttribute("title", false, 3));
        assertThrows(ServiceException.class, () -> attrs.getAttribute("title", false, 0));
        assertEquals(2, attrs.getAttributeCount("title", false));
        assertEquals(0, attrs.getAttributeCount("none", false));
        attrs.setAttribute("Nick", "n");
        assertEquals("n", attrs.getFirstAttribute("Nick", false));
        assertFalse(attrs.trySetAttribute("readonly", "x"));
        // ? matches one character and * matches any run. "T?t*" matches "title" in another case
        // but not "Nick". "readonly" was never stored because setValue threw, so a null pattern
        // lists two names.
        assertEquals(Arrays.asList("title"), attrs.listAttributeNames("T?t*", false));
        assertEquals(2, attrs.listAttributeNames(null, false).size());
        // The source's failure comes out with its code kept, and with a reason that ends in the
        // source's name.
        ServiceException e = assertThrows(ServiceException.class, () -> attrs.appendAttribute("title", "c"));
        assertEquals("rsb:item", e.getCode());
        assertTrue(e.getReason().endsWith("Surveys"));
    }
}
