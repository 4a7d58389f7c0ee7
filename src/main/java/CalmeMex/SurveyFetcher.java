package CalmeMex;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Sends a SurveyMonkey API request with a Bearer token and feeds the
 * JSON response body through a RowParser.
 * Also implements HttpEventListener, ResponseSink, and CharStream
 * for low-level HTTP response handling.
 */
public class SurveyFetcher implements FetchTask, HttpEventListener, ResponseSink, CharStream {
    private RowParser parser;
    private Exception error = null;
    private TextDecoder textStream;

    /**
     * Creates and configures an HttpRequestSender using the given request context.
     * Uses the context's own settings.
     *
     * @param context      the request context providing authentication and settings
     * @param eventListener the HTTP event listener for response events
     * @return a configured HttpRequestSender ready for use
     * @throws ServiceException if the required token is missing
     */
    public static HttpRequestSender createRequest(RequestContext context, HttpEventListener eventListener) throws ServiceException {
        return createRequest(context, context.getSettings(), eventListener);
    }

    /**
     * Creates and configures an HttpRequestSender using the given request context and settings.
     * Sets the Authorization header from the token and attaches the listener, if any.
     *
     * @param context       the request context
     * @param settings      the request settings providing authentication
     * @param eventListener the HTTP event listener for response events, or null
     * @return a configured HttpRequestSender ready for use
     * @throws ServiceException if the required token is missing
     */
    public static HttpRequestSender createRequest(RequestContext context, RequestSettings settings, HttpEventListener eventListener) throws ServiceException {
        HttpRequestConfig config = new HttpRequestConfig(settings, ConnectionUtil.buildOptions(context));
        HttpRequestSender httpSender = new HttpRequestSender(config);

        String token = "";
        // AuthScheme "OAuth" reads the "token" setting; any other scheme reads "accesstoken". An
        // empty value fails with code "500" before any request is built.
        if (HttpUtil.isEqual(settings.getString("AuthScheme"), "OAuth")) {
            token = settings.getString("token");
            if (HttpUtil.isEmpty(token))
                throw ErrorFactory.create("500", "You must set InitiateOAuth to GETANDREFRESH to get one.");
        } else {
            token = settings.getString("accesstoken");
            if (HttpUtil.isEmpty(token))
                throw ErrorFactory.create("500", "You must provide the AccessToken for AuthScheme = AccessToken.");
        }

        // The token is sent as an HTTP Bearer credential.
        config.setAuthorization("Bearer " + token);
        if (eventListener != null) {
            httpSender.setListener(eventListener);
        }
        return httpSender;
    }

    /**
     * Fetches the full response body from the given HTTP sender as a string.
     * Returns an empty string on 404 responses containing "Resource Not Found".
     *
     * @param httpSender the configured HTTP request sender
     * @return the response body as a string
     * @throws ServiceException if the HTTP request fails
     */
    public static String fetchBody(HttpRequestSender httpSender) throws ServiceException {
        BodyReader reader = new BodyReader();
        try {
            return reader.read(httpSender);
        } catch (ServiceException e) {
            String errorBody = reader.getErrorBody();
            // A 404 counts as an empty body only if the error body holds this exact text, spacing
            // included; any other failure is rethrown.
            if (httpSender.getStatusCode() == 404 && errorBody != null && errorBody.contains("\"name\": \"Resource Not Found\"")) {
                return "";
            }
            throw e;
        }
    }

    /**
     * Sends the request and parses the response. A 404 response is not an
     * error; the parser is then not finished.
     *
     * @param context the request context containing authentication and configuration
     * @throws ServiceException if the HTTP request fails or an error occurs while decoding
     */
    @Override
    public void fetch(RequestContext context) throws ServiceException {
        // Response bytes are decoded as UTF-8 and come back as characters through write, which
        // forwards them to the parser.
        textStream = new TextDecoder("UTF8", this);
        HttpRequestConfig config = new HttpRequestConfig(context.getSettings(), ConnectionUtil.buildOptions(context));
        HttpRequestSender httpSender = new HttpRequestSender(config);


        String token = "";
        // Same token rules as createRequest: "OAuth" uses "token", any other scheme "accesstoken",
        // and an empty value fails with "500".
        if (HttpUtil.isEqual(context.getSetting("AuthScheme"), "OAuth")) {
            token = context.getSetting("token");
            if (HttpUtil.isEmpty(token))
                throw ErrorFactory.create("500", "You must set InitiateOAuth to GETANDREFRESH to get one.");
        } else {
            token = context.getSetting("accesstoken");
            if (HttpUtil.isEmpty(token))
                throw ErrorFactory.create("500", "You must provide the AccessToken for AuthScheme = AccessToken.");
        }

        config.setAuthorization("Bearer " + token);
        httpSender.setListener(this);
        // At verbosity below 3, logging is capped at 10000.
        if (HttpUtil.toInt(context.getSetting("verbosity"), 0) < 3) {
            config.setLogLimit(10000);
        }
        boolean fullResponse = true;

        // The parser must exist before get, since received data is written straight into it
        // during the request.
        this.parser = new RowParser(context);
        parser.setMode(RowParser.DEFAULT_MODE);
        parser.setPushRepeatOrder(HttpUtil.toBool(context.getSetting("pushRepeatElementOrder"), false));
        parser.setIgnoreRoot(false);
        parser.setFlatten(true);
        parser.setContentType("application/json");

        Hashtable repeatPaths = new Hashtable();
        // Maps the JSON links.next path to the name rows@next.
        repeatPaths.put("/json/links/next", "rows@next");


        Hashtable mapping = new Hashtable();
        // Aggregate paths and names are paired by index and lowercased.
        for (int i = 0; i < context.count("aggregatexpaths"); i++) {
            mapping.put(context.getValue("aggregatexpaths", i).toLowerCase(), context.getValue("aggregatenames", i).toLowerCase());
        }
        parser.setAggregates(mapping);

        ArrayList subRepeats = new ArrayList();
        for (int i = 0; i < context.count("subrepeatelements"); i++) {
            subRepeats.add(context.getValue("subrepeatelements", i));
        }
        parser.setSubRepeatElements(subRepeats);

        parser.addRepeatPaths(repeatPaths, context.getSetting("repeatElementXpath"), true);

        try {
            // A 404 is not an error here; it only marks the response as incomplete.
            httpSender.get();
        } catch (ServiceException e) {
            if (httpSender.getStatusCode()!=404) {
                throw e;
            }
            fullResponse = false;
        } finally {
            // The sender is reset on every path, including when the exception is rethrown.
            httpSender.reset();
        }

        // Decoding errors raised during the request are held in error and reported only after the
        // request ends.
        if (error != null)
            throw new ServiceException("SurveyMonkeyException", HttpUtil.messageOf(error));

        // The parser is finished only after a full response; after a 404 it is left unfinished.
        if (fullResponse) { parser.finish(); }
    }

    @Override
    public void onSettings(RequestSettings settings) {}

    @Override
    public void onStatus(int code, String message) {}

    @Override
    public void onEvent(String type, int code, String message) {}

    @Override
    public void onError(int code, String message) {}

    @Override
    public void onResponseStarted(int statusCode) {}

    @Override
    public void onWarning(int code, String message) {}

    @Override
    public void onHeader(String name, String value) {}

    @Override
    public void onKerberosLog(int level, String message, String detail) {}

    @Override
    public void onRedirect(String url, boolean[] context) {}

    @Override
    public void onCookie(String name, String value, String path, String domain, String expires, boolean flag) {}

    @Override
    public void onContent(byte[] bytes, String contentType, String contentEncoding, String contentLength, boolean[] context) {}

    @Override
    public void onMessage(String message) {}

    @Override
    public void onResponseEnded(int statusCode) {}

    @Override
    public void onResponseStatus(String status, int code, String message) {}

    @Override
    public void onDataReceived(int type, long elapsed, int length, byte[] bytes) {
        // Only data type 1 is decoded; other types are ignored.
        switch (type) {
            case 1:
                try {
                    textStream.write(bytes, 0, bytes.length);
                }catch (Exception e) { error = e; }
        }
    }

    @Override
    public String getText() { return null; }

    @Override
    public void write(char[] chars, int offset, int length) throws Exception {
        parser.write(chars, offset, length);
    }

}
