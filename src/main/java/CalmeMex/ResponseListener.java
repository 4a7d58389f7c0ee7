package CalmeMex;

/**
 * Receives the events that a DelegatingHandler forwards.
 */
public interface ResponseListener extends EventSink {
}
