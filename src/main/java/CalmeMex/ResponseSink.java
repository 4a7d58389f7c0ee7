/*
 * Exposes a response's text through one accessor.
 */
package CalmeMex;

public interface ResponseSink {
    String getText();
}
