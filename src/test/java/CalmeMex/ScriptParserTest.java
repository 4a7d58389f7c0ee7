/*
 * Checks that ScriptParser prints text, comments, processing instructions, CDATA and decoded
 * character references in source order with the tags dropped. It does this for a script given
 * whole, split into three parts, or read from a file. It also checks that ParseContext refuses bad
 * nesting only in strict mode.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptParserTest {
    /**
     * Traps for the tokenizer: a '>' inside a quoted attribute and inside a comment, and
     * whitespace-only text after </b> that the expected output leaves out. It also has references
     * where &lt;, &#65;, &#x42; and &amp; become <, A, B and &, while &copy; prints unchanged.
     */
    static final String SCRIPT = "Hello <b id=\"x > y\">world</b>\n  <!-- note > here --><?pi x?>&lt;&#65;&#x42;&amp;&copy;";

    static String print(ScriptParser parser) throws ServiceException {
        TransformContext context = new TransformContext();
        parser.print(context);
        return context.output.toString();
    }

    @Test
    void parsesAndPrintsInOrder() throws Exception {
        ScriptParser parser = new ScriptParser(null, null);
        parser.parseScript(null, null, SCRIPT, null, null);
        String expected = "Hello world<!-- note > here --><?pi x?><AB&&copy;";
        assertEquals(expected, print(parser));
        ScriptParser chunked = new ScriptParser(null, null);
        // Joined in the order fourth, third, fifth, the parts give SCRIPT again, with the cuts
        // falling inside the quoted attribute and inside the comment.
        chunked.parseScript(null, null, "y\">world</b>\n  <!-- note", "Hello <b id=\"x > ", " > here --><?pi x?>&lt;&#65;&#x42;&amp;&copy;");
        assertEquals(expected, print(chunked));
        ScriptParser mixed = new ScriptParser(null, null);
        mixed.parseScript(null, null, "<p>a<!--c-->b<?d?>e</p>", null, null);
        assertEquals("a<!--c-->b<?d?>e", print(mixed));
    }

    @Test
    void rawTextAndCdataStayWhole() throws Exception {
        ScriptParser parser = new ScriptParser(null, null);
        // The a<b inside script is not read as a tag, and the CDATA section keeps its markers in
        // the output.
        parser.parseScript(null, null, "<script>if (a<b) go();</script><p>x</p><a><![CDATA[it's]]></a><b>t</b>", null, null);
        assertEquals("if (a<b) go();x<![CDATA[it's]]>t", print(parser));
    }

    @Test
    void parsesFiles(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("page.rsb");
        Files.writeString(file, "<p>Grüße</p>");
        ScriptParser parser = new ScriptParser(file.toString());
        parser.parseFile();
        assertEquals("Grüße", print(parser));
        // A missing file and an empty path both fail with the code rsb:parse.
        ServiceException e = assertThrows(ServiceException.class, () -> new ScriptParser(folder.resolve("no.rsb").toString()).parseFile());
        assertEquals("rsb:parse", e.getCode());
        e = assertThrows(ServiceException.class, () -> new ScriptParser("", null).parseFile());
        assertEquals("rsb:parse", e.getCode());
    }

    @Test
    void schemaScriptParses() throws Exception {
        ScriptParser parser = new ScriptParser(null, null);
        parser.parseScript(null, null, RsdSchemas.getDefault().getResource("surveys.rsd"), null, null);
        assertTrue(parser.root.object instanceof XmlDocument);
    }

    static ParseContext parseContext(boolean strict) throws ServiceException {
        // One proxy serves as both listeners, and its handler returns null for every call.
        Object listener = Proxy.newProxyInstance(ScriptParserTest.class.getClassLoader(),
            new Class<?>[] {ContentListener.class, MarkupListener.class}, (p, m, a) -> null);
        ParseContext context = new ParseContext((ContentListener) listener, (MarkupListener) listener);
        context.setStrict(strict);
        return context;
    }

    @Test
    void strictModeRefusesBadNesting() throws Exception {
        assertThrows(XmlException.class, () -> parseContext(true).feed("<a><b></a>"));
        assertThrows(XmlException.class, () -> parseContext(true).feed("<a></c>"));
        ParseContext lenient = parseContext(false);
        // Lenient mode accepts </a> while b and c are still open, and also the stray </d>; the
        // parse is expected to end on a node with no parent.
        lenient.feed("<a><b><c></a></d>");
        assertNull(lenient.currentNode.parent);
    }
}
