/*
 * Decodes the body of a sender's GET as UTF-8. When the sender throws a ServiceException, its
 * message (the response body for HTTP errors) is kept for getErrorBody and the exception is
 * rethrown.
 */
package CalmeMex;

import java.nio.charset.StandardCharsets;

/**
 * Runs a sender's GET for its body text, keeping the body of a failed response.
 */
public class BodyReader {
    private String errorBody;

    public String read(HttpRequestSender sender) throws ServiceException {
        try {
            return new String(sender.get(), StandardCharsets.UTF_8);
        } catch (ServiceException e) {
            errorBody = e.getMessage();
            throw e;
        }
    }

    /**
     * Null until a read fails; a later successful read does not clear it.
     */
    public String getErrorBody() {
        return errorBody;
    }
}
