/*
 * Collects text into its element's content and, when printed, writes that text before the output
 * its children produce through ScriptNode.print.
 */
package CalmeMex;

/**
 * An rsb:print element: prints its text, then its children.
 */
public class PrintNode extends ScriptNode {
    public PrintNode(Element element) {
        super(element);
    }

    public void appendText(String text) {
        element.content.append(text);
    }

    @Override
    public void print(TransformContext context) {
        context.output.append(element.content);
        super.print(context);
    }
}
