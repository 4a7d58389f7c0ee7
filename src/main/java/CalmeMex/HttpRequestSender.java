/*
 * Sends one GET per call on a new HttpClient and reads the body in chunks. An optional listener
 * hears the response start, each header and each chunk, then the logged body text and the end. The
 * status code of the last response stays in a field until reset. A transport failure or
 * interruption throws ServiceException "500"; a status of 400 or more throws after all listener
 * events.
 */
package CalmeMex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Sends a configured GET with the JDK's HTTP client and reports the response to its listener.
 */
public class HttpRequestSender {
    private final HttpRequestConfig config;
    private HttpEventListener listener;
    private int statusCode;

    public HttpRequestSender(HttpRequestConfig config) {
        this.config = config;
    }

    public void setListener(HttpEventListener listener) {
        this.listener = listener;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Clears only the stored status; the config and listener stay.
     */
    public void reset() {
        statusCode = 0;
    }

    /**
     * Sends the GET and returns the body. A status of 400 or more throws a ServiceException whose
     * code is the status and whose message is the body.
     */
    public byte[] get() throws ServiceException {
        // URI.create throws IllegalArgumentException for a malformed url; that exception is not
        // wrapped in a ServiceException.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(config.url)).timeout(config.timeout).GET();
        if (config.authorization != null)
            request.header("Authorization", config.authorization);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // The same timeout is used as the connect timeout and as the request timeout.
            HttpResponse<InputStream> response = HttpClient.newBuilder().connectTimeout(config.timeout).build()
                .send(request.build(), HttpResponse.BodyHandlers.ofInputStream());
            statusCode = response.statusCode();
            // Without a Content-Length header the total is -1; onDataReceived receives it as the
            // expected size.
            int length = (int) response.headers().firstValueAsLong("Content-Length").orElse(-1);
            if (listener != null) {
                listener.onResponseStarted(statusCode);
                for (Map.Entry<String, List<String>> header : response.headers().map().entrySet())
                    for (String value : header.getValue())
                        listener.onHeader(header.getKey(), value);
            }
            try (InputStream in = response.body()) {
                byte[] chunk = new byte[8192];
                int n;
                // The loop ends when read returns -1 at the end of the stream.
                while ((n = in.read(chunk)) > 0) {
                    body.write(chunk, 0, n);
                    if (listener != null)
                        listener.onDataReceived(1, body.size(), length, Arrays.copyOf(chunk, n));
                }
            }
        } catch (IOException | InterruptedException e) {
            // statusCode may already hold the response's status when a failure happens while the
            // body is being read.
            throw new ServiceException("500", HttpUtil.getMessage(e));
        }
        // The body is decoded as UTF-8 whatever charset the response declares.
        String text = body.toString(StandardCharsets.UTF_8);
        if (listener != null) {
            // Cuts the logged text at logLimit characters: a limit of 5 on "abcdefgh" logs
            // "abcde", -1 logs all of it and 0 logs empty text.
            listener.onMessage(config.logLimit < 0 || text.length() <= config.logLimit ? text : text.substring(0, config.logLimit));
            listener.onResponseEnded(statusCode);
        }
        // Checked after the listener events, so an error response is still reported in full before
        // the throw.
        if (statusCode >= 400)
            throw new ServiceException(String.valueOf(statusCode), text);
        return body.toByteArray();
    }
}
