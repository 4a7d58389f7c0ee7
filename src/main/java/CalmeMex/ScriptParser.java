/*
 * Parses script text into an XmlDocument by feeding it through a ParseContext that calls back into
 * this object as both its content and markup listener. Character data, comments and processing
 * instructions become rsb:print child elements under the parser's current node, and consecutive
 * text under the same parent is merged into one print node. Errors raised inside callbacks are
 * collected as text and thrown together as one ServiceException once feeding ends. parseScript, or
 * parseFile which leads to it, must run before getDocument or print have anything to return.
 */
package CalmeMex;

import java.util.Vector;

@SuppressWarnings("unchecked")
public class ScriptParser implements ContentListener, MarkupListener {
    /**
     * Print node that consecutive text under lastPrintParent is appended to; cleared on each start
     * element, comment and processing instruction so later text starts a new node.
     */
    private PrintNode printNode;
    /**
     * Error text gathered by the callbacks; parseScript resets it to empty first and throws if
     * anything was added while feeding.
     */
    private String errors;
    private Element lastPrintParent;
    public Element root = null;
    public XmlDocument document = null;
    private String fileName;
    private String baseName = null;
    /**
     * When true, parseScript wraps the input in an rsb:script element declaring the rsb and RSB
     * prefixes, giving the fed text one root.
     */
    public boolean wrapInRoot = true;
    private ParseContext parser;
    /**
     * Holds raw text from onRawText until the next element boundary flushes it; hasText records
     * that content was seen since the last boundary.
     */
    private StringBuffer textBuffer = new StringBuffer();
    private boolean hasText = false;
    private String sourceText = "";
    private boolean strict = false;
    private String encoding = null;
    private String systemId = null;
    private String publicId = null;

    /**
     * Turned off after a raw-text element ends and back on at the next start element or
     * parseScript, gating both onCharacters and flushing.
     */
    private boolean printing = true;

    /**
     * A null file leaves fileName and baseName null, so parseFile later rejects it.
     */
    public ScriptParser(String file) {
        if (file != null) {
            this.fileName = XmlUtil.resolvePath(null, file);
            this.baseName = XmlUtil.baseName(this.fileName);
        }
        this.lastPrintParent = null;
        this.printNode = null;
    }

    /**
     * Name and base name are kept as given, without path resolution.
     */
    public ScriptParser(String name, String bname) {
        this.fileName = name;
        this.baseName = bname;
        this.lastPrintParent = null;
        this.printNode = null;
    }

    @Override
    public XmlDocument getDocument() {
        return this.document;
    }

    @Override
    public void print(TransformContext context) throws ServiceException {
        try {
            if (this.baseName != null)
                context.baseNames.push(this.baseName);
            if (this.document != null) {
                this.document.print(context);
            }
        } finally {
            if (this.baseName != null)
                context.baseNames.pop();
        }
    }

    private void parseText(String text) throws ServiceException {
        String data = null;
        // A blank encoding falls back to Defaults.DEFAULT_ENCODING when resolving the text;
        // parseScript itself still receives this.encoding and maps null to an empty string.
        if (XmlUtil.isBlank(this.encoding)) {
            data = XmlUtil.resolveValue(null, text, Defaults.DEFAULT_ENCODING);
        } else {
            data = XmlUtil.resolveValue(null, text, this.encoding);
        }
        parseScript(this.baseName, this.encoding, data, null, null);
    }

    /**
     * Prints the buffer only up to its last line break, also dropping a preceding carriage return:
     * for "ab\r\ncd" the break is at index 3, index 2 is '\r', so p becomes 2 and "ab" is printed;
     * callers then clear the buffer, discarding "cd".
     */
    private void flushText() {
        String theText = null;
        int p = this.textBuffer.lastIndexOf("\n");
        if (p != -1) {
            if ((p > 0) && (this.textBuffer.charAt(p - 1) == '\r'))
                p--;
            theText = this.textBuffer.substring(0, p);
        } else {
            theText = this.textBuffer.toString();
        }
        printText(theText);
    }

    /**
     * Text with no current node is ignored; otherwise it is appended to the cached print node or
     * placed in a new rsb:print child, and failures are added to errors rather than thrown.
     */
    private void printText(String theText) {
        try {
            Element parent = this.parser.currentNode;
            if (parent == null) {
                return;
            }
            // Consecutive text under the same parent is appended to the last print node.
            if ((this.lastPrintParent == parent) && (this.printNode != null)) {
                this.printNode.appendText(theText);
            } else {
                // The new print element takes the parser's current depth, and its attached object
                // is cached so later text under the same parent appends to it.
                Element child = new Element(parent, "http://www.scriptops.example/ns?RsbOps/v2/", "rsb:print", "rsb",
                        "print", new Vector(), new Vector(), -1, -1, this.parser, this.parser.depth);
                child.content.append(theText);
                NodeUtil.attach(child);
                parent.addChild(child);
                this.lastPrintParent = parent;
                this.printNode = (PrintNode) child.object;
            }
        } catch (ServiceException err) {
            this.errors += "Code: " + err.getCode() + "\nMessage: " + XmlException.describe(err) + "\n";
        }
    }

    @Override
    public void onCharacters(String characters) {
        if (!this.printing)
            return;
        if ((characters != null) && (characters.length() != 0)) {
            this.textBuffer.append(characters);
            printText(this.textBuffer.toString());
            this.hasText = true;

            this.textBuffer.setLength(0);
        }
    }

    @Override
    public void onWhitespace(String spaces) {
    }

    @Override
    public void onStartElement(String name, String localName, String namespace, boolean newLine) {
        if ((this.hasText) && (this.printing)) {
            flushText();
        }
        this.printing = true;

        this.textBuffer.setLength(0);
        this.hasText = false;
        Element parent = this.parser.currentNode;
        try {
            NodeUtil.attach(parent);
            if (this.printNode != null)
                this.printNode = null;
        } catch (ServiceException xe) {
            this.errors = (this.errors + xe.getCode() + " -- " + xe.getReason() + " -- " + XmlException.describe(xe)
                    + "\n");
        }
    }

    @Override
    public void onSkipped(String text) {
    }

    @Override
    public void onEntity(int code, String text) {
    }

    @Override
    public void onAttributes(String text, String[] attributes) {
    }

    @Override
    public void onRawText(String text) {
        this.textBuffer.append(text);
        this.hasText = true;
    }

    @Override
    public void onComment(String text) {
        if ((text == null) || (text.length() == 0)) {
            return;
        }
        Element parent = this.parser.currentNode;
        if (parent == null) {
            return;
        }
        try {
            Element child = new Element(parent, "http://www.scriptops.example/ns?RsbOps/v2/", "rsb:print", "rsb", "print",
                    new Vector(), new Vector(), -1, -1, this.parser, this.parser.depth);
            child.content.append("<!" + text + ">");
            NodeUtil.attach(child);
            parent.addChild(child);
            this.printNode = null;
        } catch (ServiceException err) {
            this.errors += "Code: " + err.getCode() + "\nMessage: " + XmlException.describe(err) + "\n";
        }
        this.hasText = true;
    }

    @Override
    public void onProcessingInstruction(String text) {
        if ((text == null) || (text.length() == 0)) {
            return;
        }
        Element parent = this.parser.currentNode;
        if (parent == null) {
            return;
        }
        try {
            Element child = new Element(parent, "http://www.scriptops.example/ns?RsbOps/v2/", "rsb:print", "rsb", "print",
                    new Vector(), new Vector(), -1, -1, this.parser, this.parser.depth);
            child.content.append("<?" + text + "?>");
            NodeUtil.attach(child);
            parent.addChild(child);
            this.printNode = null;
        } catch (ServiceException err) {
            this.errors += "Code: " + err.getCode() + "\nMessage: " + XmlException.describe(err) + "\n";
        }
        this.hasText = true;
    }

    @Override
    public void onDeclaration(String text, String encoding) {
    }

    @Override
    public void onEndElement(String name, String localName, String namespace, boolean newLine) {
        if ((this.hasText) && (this.printing)) {
            flushText();
        }
        // Text after a raw-text element is not printed until the next start element.
        if (TagRules.INSTANCE.isRawText(localName)) {
            this.printing = false;
        }

        this.textBuffer.setLength(0);
        this.hasText = false;
    }

    @Override
    public void onAttribute(String name, String value) {
    }

    /**
     * Null or empty names give false, and any exception from the resolver is also treated as not
     * existing.
     */
    public boolean fileExists() {
        if ((this.fileName == null) || (this.fileName.equals(""))) {
            return false;
        }
        FileResolver fileResolver = new DefaultFileResolver(null);
        try {
            return fileResolver.exists(this.fileName, "");
        } catch (Exception e) {
        }
        return false;
    }

    public void parseFile() throws ServiceException {
        if ((this.fileName == null) || (this.fileName.equals(""))) {
            throw new ServiceException("rsb:parse", "The script filename should be specified.");
        }
        if (!fileExists()) {
            throw new ServiceException("rsb:parse", "The file '" + this.fileName + "' does not exist.");
        }
        parseText(this.fileName);
    }

    /**
     * A new ParseContext is built for each call, so state from an earlier parse is not reused.
     * Every exception, including the ones thrown inside this try, is rewrapped as an rsb:parse
     * ServiceException carrying the collected error text.
     */
    public void parseScript(String bname, String enc, String script, String preamble, String postamble)
            throws ServiceException {
        try {
            this.baseName = bname;
            this.parser = new ParseContext(this, this);

            this.parser.setStrict(this.strict);
            this.parser.setTrimming(true);

            if (enc == null)
                enc = "";
            this.parser.encoding = enc;
            this.parser.baseName = bname;

            ParserUtil.register(this.parser);
            this.errors = "";
            this.sourceText = script;
            if (this.wrapInRoot) {
                this.parser
                        .feed("<rsb:script xmlns:rsb=\"http://www.scriptops.example/ns?RsbOps/v2/\" xmlns:RSB=\"http://www.scriptops.example/ns?RsbOps/v2/\">");
            }
            if (preamble != null) {
                this.parser.feed(preamble);
            }
            // The mark is taken after the wrapper and preamble are fed, so it reflects the
            // position where the script's own content begins.
            this.parser.markDepth = (this.parser.depth - 1);
            this.parser.markLevel = this.parser.level;
            this.printing = true;
            this.parser.feed(script);
            if (postamble != null) {
                this.parser.feed(postamble);
            }
            if (this.wrapInRoot) {
                this.parser.feed("</rsb:script>");
            }
            // Callback errors abort here, before linkRoot, so a failed parse never sets root or
            // document.
            if (!this.errors.equals("")) {
                throw new ServiceException("rsb:parse", "\n" + this.errors);
            }
            linkRoot();
            if (this.document == null)
                throw new ServiceException("rsb:parse", "The RSBScript being parsed is not a well structured XML document.");
        } catch (Exception e) {
            throw new ServiceException("rsb:parse", "\n" + this.errors + "\n " + XmlException.describe(e));
        }
    }

    /**
     * Closes all open elements back to the top, then takes the resulting current node as root and
     * its object as the document; a null document makes parseScript fail.
     */
    private void linkRoot() throws XmlException {
        this.parser.closePath("/");
        this.root = this.parser.currentNode;
        this.document = ((XmlDocument) this.root.object);
    }
}
