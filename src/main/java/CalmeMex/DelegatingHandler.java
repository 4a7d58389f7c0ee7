package CalmeMex;

/**
 * Forwards all EventSink callbacks to a ResponseListener, if one is set,
 * and wraps an Engine initialized with default settings.
 */
public class DelegatingHandler implements EventSink {
    private Engine engine = null;
    private ResponseListener listener = null;

    /**
     * Creates a DelegatingHandler without a listener; events are ignored.
     */
    public DelegatingHandler() {
        this(null);
    }

    /**
     * Creates a DelegatingHandler with the given listener.
     *
     * @param listener the ResponseListener to receive delegated events, or null to discard events
     */
    public DelegatingHandler(ResponseListener listener) {
        this(listener, null);
    }

    /**
     * Creates a DelegatingHandler with the given listener and delegate target.
     * Initializes the underlying Engine with default settings.
     *
     * @param listener the ResponseListener to receive delegated events, or null to discard events
     * @param delegate the object to use as the Engine delegate; this handler if null
     */
    public DelegatingHandler(ResponseListener listener, Object delegate) {
        this.listener = listener;
        try {
            // With no delegate, this handler also serves as the Engine's delegate.
            this.engine = new Engine(this, (delegate == null ? this : delegate));
                // The initializing flag is held while the defaults below are applied.
                this.engine.initializing = true;
                this.engine.setStrict(false);
                this.engine.setPrefix("");
                this.engine.setEncoding("");
                this.engine.setMaxDepth(0);
                this.engine.setMinDepth(0);
                this.engine.setHome("");
                this.engine.setPath("");
                this.engine.setName("");
                this.engine.setLevel(0);
                this.engine.setTimeout(60);
                this.engine.setLimit(0L);
                this.engine.setTag("");
                this.engine.setSuffix("");
        }
        catch (EngineException ee) {}
        // Cleared after the try block, so it is also reset when a setter has thrown.
        engine.initializing = false;
    }

    /**
     * Evaluates the given expression using the underlying Engine.
     *
     * @param script the expression to evaluate
     * @return the result as a string
     */
    public String evaluate(String script) {
        try {
            return this.engine.evaluate(script);
        }
        catch (EngineException e) {
            // EngineException is wrapped in RetryableException, which must be unchecked since
            // evaluate declares no checked exceptions.
            throw new RetryableException(e);
        }
    }

    /** Forwards to the listener, if any. */
    @Override
    public void onStatus(int code, String message) { if (listener != null) listener.onStatus(code, message); }

    /** Forwards to the listener, if any. */
    @Override
    public void onEvent(String name, int code, String message) { if (listener != null) listener.onEvent(name, code, message); }

    /** Forwards to the listener, if any. */
    @Override
    public void onError(int code, String message) { if (listener != null) listener.onError(code, message); }

    /** Forwards to the listener, if any. */
    @Override
    public void onResponseStarted(int statusCode) { if (listener != null) listener.onResponseStarted(statusCode); }

    /** Forwards to the listener, if any. */
    @Override
    public void onWarning(int code, String message) { if (listener != null) listener.onWarning(code, message); }

    /** Forwards to the listener, if any. */
    @Override
    public void onHeader(String name, String value) { if (listener != null) listener.onHeader(name, value); }

    /** Forwards to the listener, if any. */
    @Override
    public void onKerberosLog(int level, String message, String details) { if (listener != null) listener.onKerberosLog(level, message, details); }

    /** Forwards to the listener, if any. */
    @Override
    public void onRedirect(String url, boolean[] flags) { if (listener != null) listener.onRedirect(url, flags); }

    /** Forwards to the listener, if any. */
    @Override
    public void onCookie(String name, String value, String domain, String path, String expires, boolean secure) { if (listener != null) listener.onCookie(name, value, domain, path, expires, secure); }

    /** Forwards to the listener, if any. */
    @Override
    public void onContent(byte[] data, String mediaType, String subtype, String encoding, boolean[] flags) { if (listener != null) listener.onContent(data, mediaType, subtype, encoding, flags); }

    /** Forwards to the listener, if any. */
    @Override
    public void onMessage(String message) { if (listener != null) listener.onMessage(message); }

    /** Forwards to the listener, if any. */
    @Override
    public void onResponseEnded(int statusCode) { if (listener != null) listener.onResponseEnded(statusCode); }

    /** Forwards to the listener, if any. */
    @Override
    public void onResponseStatus(String url, int status, String extra) { if (listener != null) listener.onResponseStatus(url, status, extra); }

    /** Forwards to the listener, if any. */
    @Override
    public void onDataReceived(int type, long sequence, int totalSize, byte[] data) { if (listener != null) listener.onDataReceived(type, sequence, totalSize, data); }
}
