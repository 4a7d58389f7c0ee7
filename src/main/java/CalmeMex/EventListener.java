/*
 * Callback contract for int-tagged messages and remaining-byte progress reports.
 */
package CalmeMex;

public interface EventListener {

    public void onMessage(int i, String string);
    public void onProgress(long remainBytes, int totalUrls);
}
