/*
 * Collects what HttpRequestSender needs for one GET. url and timeout are fixed at construction,
 * while the authorization and the log limit can be set afterwards.
 */
package CalmeMex;

import java.time.Duration;

/**
 * A GET request: the settings' "url", the Authorization header, the timeout and how many
 * characters of a response body are logged (-1: all).
 */
public class HttpRequestConfig {
    final String url;
    final Duration timeout;
    /**
     * When null, no Authorization header is sent.
     */
    String authorization;
    int logLimit = -1;

    public HttpRequestConfig(RequestSettings settings, Duration timeout) {
        // The URL is read once here, so a later change to the settings does not affect this
        // config.
        this.url = settings.getString("url");
        this.timeout = timeout;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setLogLimit(int logLimit) {
        this.logLimit = logLimit;
    }
}
