/*
 * Declares a step that reads its settings from a RequestContext and reports failure as
 * ServiceException.
 */
package CalmeMex;

public interface FetchTask {
    void fetch(RequestContext context) throws ServiceException;
}
