/*
 * ParseContext calls onStartElement for each element it opens and onEndElement for each one it
 * closes, always with an empty namespace and newLine false.
 */
package CalmeMex;

/**
 * Receives a parser's markup: elements, attributes and the declaration.
 */
public interface MarkupListener {
    void onStartElement(String name, String localName, String namespace, boolean newLine);

    void onEndElement(String name, String localName, String namespace, boolean newLine);

    void onAttributes(String text, String[] attributes);

    void onAttribute(String name, String value);

    void onDeclaration(String text, String encoding);
}
