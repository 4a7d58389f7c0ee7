/*
 * Subclasses render a query as a request path and may throw ServiceException.
 */
package CalmeMex;

public abstract class QueryBuilder
{
    public abstract String toRequestPath() throws ServiceException;
}
