/*
 * ServiceException subtype for XML work, plus a helper that turns any Throwable into message text.
 */
package CalmeMex;

public class XmlException extends ServiceException {
    public XmlException(String code, String message) {
        super(code, message);
    }

    /**
     * The message of e, or its class name when it has none.
     */
    public static String describe(Throwable e) {
        return HttpUtil.getMessage(e);
    }
}
