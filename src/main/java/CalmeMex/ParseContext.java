/*
 * Tokenizes XML that arrives in chunks, holding any incomplete token or trailing text in a buffer
 * until more input comes. feed reports text, comments and processing instructions to the
 * ContentListener, and opens and closes Elements under the root made in the constructor, reporting
 * each to the MarkupListener. Named entities resolve only after ParserUtil.register has filled the
 * entity table, and closePath ends the input.
 */
package CalmeMex;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An incremental XML tokenizer that builds a tree of Elements. feed() takes chunks of any size;
 * each complete token opens or closes an element and is reported to the listeners.
 */
public class ParseContext {
    /**
     * Only quoted values are matched, so an unquoted attribute such as a=1 is dropped.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=/>]+)\\s*=\\s*(\"[^\"]*\"|'[^']*')");
    /**
     * Group 1 is "#" for a decimal reference, "#x" or "#X" for a hex one, and absent for a named
     * one.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[xX]?)?(\\w+);");

    /** The open element; the tree's root when none is open. */
    public Element currentNode;
    /** The number of open elements. */
    public int depth;
    public int level;
    public int markDepth;
    public int markLevel;
    public String encoding;
    public String baseName;
    /** Named entities, given by ParserUtil.register. */
    final Hashtable<String, String> entities = new Hashtable<String, String>();

    private final ContentListener content;
    private final MarkupListener markup;
    private final StringBuilder buffer = new StringBuilder();
    private boolean strict;
    private boolean trimming;

    public ParseContext(ContentListener content, MarkupListener markup) throws ServiceException {
        this.content = content;
        this.markup = markup;
        // The root has no parent, which close and closePath use to tell that nothing is open.
        currentNode = new Element(null, "", "", "", "", new Vector(), new Vector(), 0, 0, this, 0);
        NodeUtil.attach(currentNode);
    }

    /** With strict on, an end tag that does not match the open element is an error. */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /** With trimming on, whitespace-only text goes to onWhitespace. */
    public void setTrimming(boolean trimming) {
        this.trimming = trimming;
    }

    public void feed(String text) throws XmlException {
        buffer.append(text);
        while (buffer.length() > 0) {
            // Inside an element that TagRules marks as raw text, nothing is parsed until its end
            // tag arrives. The content before the end tag goes out in one onRawText call, and the
            // end tag itself is handled below.
            if (TagRules.INSTANCE.isRawText(currentNode.qName)) {
                int end = buffer.indexOf("</" + currentNode.qName);
                if (end < 0)
                    return;
                if (end > 0)
                    content.onRawText(buffer.substring(0, end));
                buffer.delete(0, end);
            }
            int lt = buffer.indexOf("<");
            // Text with no '<' after it may continue in the next chunk, so it is held rather than
            // reported.
            if (lt < 0)
                return;
            if (lt > 0) {
                text(buffer.substring(0, lt));
                buffer.delete(0, lt);
            }
            int end = tokenEnd();
            // A tag that is not yet complete stays in the buffer for the next feed.
            if (end < 0)
                return;
            String token = buffer.substring(0, end + 1);
            buffer.delete(0, end + 1);
            // "<!" covers comments, CDATA and DOCTYPE alike: "<!--x-->" is reported as "--x--" and
            // "<![CDATA[a]]>" as "[CDATA[a]]"; a processing instruction "<?xml v?>" gives "xml v".
            if (token.startsWith("<!"))
                content.onComment(token.substring(2, token.length() - 1));
            else if (token.startsWith("<?"))
                content.onProcessingInstruction(token.substring(2, token.length() - 2));
            else if (token.startsWith("</"))
                close(token.substring(2, token.length() - 1).trim());
            else
                open(token);
        }
    }

    /** The index of the '>' that ends the token at the start of the buffer, or -1. */
    private int tokenEnd() {
        String b = buffer.toString();
        // Comments and CDATA end only at their own closers, so a '>' inside them does not end the
        // token; the result is the index of the closer's final '>'.
        if (b.startsWith("<!--") || b.startsWith("<![CDATA[")) {
            int end = b.indexOf(b.charAt(2) == '-' ? "-->" : "]]>");
            return end < 0 ? -1 : end + 2;
        }
        if (b.startsWith("<?")) {
            int end = b.indexOf("?>");
            return end < 0 ? -1 : end + 1;
        }
        // In a tag, a '>' inside a quoted attribute value is skipped, so <a t="x>y"> ends at its
        // last '>'.
        char quote = 0;
        for (int i = 1; i < b.length(); i++) {
            char c = b.charAt(i);
            if (quote != 0)
                quote = c == quote ? 0 : quote;
            else if (c == '"' || c == '\'')
                quote = c;
            else if (c == '>')
                return i;
        }
        return -1;
    }

    private void text(String text) {
        if (trimming && text.trim().isEmpty())
            content.onWhitespace(text);
        else
            content.onCharacters(decode(text));
    }

    private String decode(String text) {
        Matcher m = ENTITY.matcher(text);
        StringBuffer result = new StringBuffer();
        while (m.find()) {
            // "&#65;" and "&#x41;" both give "A"; a named reference missing from the table is kept
            // as written.
            String value = m.group(1) == null ? entities.get(m.group(2))
                : new String(Character.toChars(Integer.parseInt(m.group(2), m.group(1).length() > 1 ? 16 : 10)));
            // quoteReplacement stops a '$' or '\' in a value from being read as a group reference.
            m.appendReplacement(result, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(result).toString();
    }

    private void open(String token) throws XmlException {
        // For <ns:item id="1"/>, qName is "ns:item", the prefix is "ns" and localName is "item",
        // with one attribute id=1. A self-closing tag is closed at once, so listeners see both its
        // start and its end.
        boolean empty = token.endsWith("/>");
        String inner = token.substring(1, token.length() - (empty ? 2 : 1)).trim();
        String qName = inner.split("\\s", 2)[0];
        Vector names = new Vector();
        Vector values = new Vector();
        Matcher m = ATTRIBUTE.matcher(inner.substring(qName.length()));
        while (m.find()) {
            names.add(m.group(1));
            values.add(decode(m.group(2).substring(1, m.group(2).length() - 1)));
        }
        int colon = qName.indexOf(':');
        String localName = qName.substring(colon + 1);
        Element element = new Element(currentNode, "", qName, colon < 0 ? "" : qName.substring(0, colon), localName,
            names, values, -1, -1, this, depth + 1);
        currentNode.addChild(element);
        currentNode = element;
        depth++;
        markup.onStartElement(qName, localName, "", false);
        if (empty)
            close(qName);
    }

    /**
     * Closes the named element. Not strict, the elements open inside it are closed with it, and an
     * end tag that matches no open element is ignored.
     */
    private void close(String qName) throws XmlException {
        Element match = currentNode;
        // Finds the nearest open element with this name; reaching the root means that none
        // matches.
        while (match.parent != null && !match.qName.equals(qName))
            match = match.parent;
        if (strict && (match != currentNode || match.parent == null))
            throw new XmlException("rsb:parse", "The end tag </" + qName + "> does not match the open element <"
                + currentNode.qName + ">.");
        if (match.parent == null)
            return;
        Element closed;
        // Closes at least once, reporting and popping each element from the innermost out: with a,
        // b and c open, </a> ends c, b and a, and lowers depth by three.
        do {
            closed = currentNode;
            markup.onEndElement(closed.qName, closed.localName, "", false);
            currentNode = closed.parent;
            depth--;
        } while (closed != match);
    }

    /**
     * Reports the text still held and closes every open element; "/" is the only path given.
     */
    public void closePath(String path) throws XmlException {
        if (buffer.length() > 0 && buffer.indexOf("<") < 0) {
            text(buffer.toString());
            buffer.setLength(0);
        }
        // Each pass closes the innermost element, so strict mode never objects here.
        while (currentNode.parent != null)
            close(currentNode.qName);
    }
}
