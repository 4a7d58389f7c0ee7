/*
 * Declares the HTTP events an Engine's owner receives: status, errors and warnings, response start
 * and end, headers, redirects, cookies, content, messages and received data. HttpRequestSender
 * calls onResponseStarted, onHeader for each value, onDataReceived per chunk, then onMessage and
 * onResponseEnded, in that order. The boolean arrays on onRedirect and onContent let the receiver
 * hand flags back.
 */
package CalmeMex;

/**
 * HTTP events of an Engine, received by its owner.
 */
public interface EventSink {
    void onStatus(int code, String message);

    void onEvent(String name, int code, String message);

    void onError(int code, String message);

    void onResponseStarted(int statusCode);

    void onWarning(int code, String message);

    void onHeader(String name, String value);

    void onKerberosLog(int level, String message, String details);

    void onRedirect(String url, boolean[] flags);

    void onCookie(String name, String value, String domain, String path, String expires, boolean secure);

    void onContent(byte[] data, String mediaType, String subtype, String encoding, boolean[] flags);

    void onMessage(String message);

    void onResponseEnded(int statusCode);

    void onResponseStatus(String url, int status, String extra);

    void onDataReceived(int type, long sequence, int totalSize, byte[] data);
}
