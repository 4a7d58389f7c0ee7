/*
 * Root node type; it adds nothing to ScriptNode's printing of children.
 */
package CalmeMex;

/**
 * The root of a parsed script; printing it prints the tree in document order.
 */
public class XmlDocument extends ScriptNode {
    public XmlDocument(Element root) {
        super(root);
    }
}
