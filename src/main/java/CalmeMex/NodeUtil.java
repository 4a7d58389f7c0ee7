/*
 * Chooses the object that stands behind each parsed Element.
 */
package CalmeMex;

public class NodeUtil {
    /**
     * Gives the element its behaviour: the XmlDocument for the root, a PrintNode for rsb:print and
     * a plain node otherwise.
     */
    public static void attach(Element element) throws ServiceException {
        // The root test comes first, so a root named rsb:print still gets an XmlDocument.
        element.object = element.parent == null ? new XmlDocument(element)
            : "rsb:print".equals(element.qName) ? new PrintNode(element) : new ScriptNode(element);
    }
}
