/*
 * Base node of a printed script tree: printing walks the element's children in order and lets each
 * attached node print itself, skipping children with no object.
 */
package CalmeMex;

/**
 * The behaviour of an element that prints nothing of its own: it prints its children.
 */
public class ScriptNode {
    protected final Element element;

    public ScriptNode(Element element) {
        this.element = element;
    }

    public void print(TransformContext context) {
        for (Element child : element.children)
            if (child.object != null)
                child.object.print(context);
    }
}
