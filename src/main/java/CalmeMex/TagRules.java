/*
 * Shared, stateless instance that classifies HTML tag names, here by whether an element's content
 * is raw text.
 */
package CalmeMex;

public class TagRules {
    public static final TagRules INSTANCE = new TagRules();

    /**
     * True for HTML's raw-text elements, script and style, in any case.
     */
    public boolean isRawText(String localName) {
        return "script".equalsIgnoreCase(localName) || "style".equalsIgnoreCase(localName);
    }
}
