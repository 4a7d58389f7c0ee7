/*
 * Adds a settings callback to the events that HttpRequestSender reports through this type.
 */
package CalmeMex;

/**
 * Receives an HttpRequestSender's events.
 */
public interface HttpEventListener extends EventSink {
    void onSettings(RequestSettings settings);
}
