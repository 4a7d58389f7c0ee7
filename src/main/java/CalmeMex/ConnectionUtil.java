/*
 * Turns a context's timeout setting into a Duration.
 */
package CalmeMex;

import java.time.Duration;

public class ConnectionUtil {
    /**
     * The connection options the context sets: its "timeout" setting in seconds, default 60.
     */
    public static Duration buildOptions(RequestContext context) {
        // toInt falls back to 60 when the setting is missing or not a whole number, so "abc" gives
        // 60 seconds.
        return Duration.ofSeconds(HttpUtil.toInt(context.getSetting("timeout"), 60));
    }
}
