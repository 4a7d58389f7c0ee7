/*
 * Declares the receiver of a parser's text, whitespace, comments, processing instructions, skipped
 * text and entities. It also gives access to the XmlDocument, and its print takes a
 * TransformContext and may fail with ServiceException.
 */
package CalmeMex;

/**
 * Receives a parser's content: text, comments and processing instructions; owns the document.
 */
public interface ContentListener {
    XmlDocument getDocument();

    void print(TransformContext context) throws ServiceException;

    void onCharacters(String characters);

    void onWhitespace(String spaces);

    void onRawText(String text);

    void onComment(String text);

    void onProcessingInstruction(String text);

    void onSkipped(String text);

    void onEntity(int code, String text);
}
