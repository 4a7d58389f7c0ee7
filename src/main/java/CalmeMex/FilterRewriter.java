/*
 * Walks a statement's WHERE tree and rebuilds each AndExpression from its rewritten sides. Other
 * nodes go through rewriteFilter, which subclasses override, and an override must defer AND and OR
 * nodes to super to keep descending. The statement is kept in a field so overrides can read it.
 */
package CalmeMex;

/**
 * Rewrites a statement's WHERE tree; subclasses rewrite single nodes.
 */
public class FilterRewriter
{
    protected SqlStatement statement;

    public QueryNode rewrite(SqlStatement statement) throws Exception
    {
        // Set before rewriting so overrides see the current statement.
        this.statement = statement;
        // A statement without a WHERE clause gives null rather than an empty node.
        return statement.getWhere() == null ? null : rewriteFilter(statement.getWhere());
    }

    /**
     * Rewrites both sides of an AndExpression; other nodes are returned unchanged.
     */
    protected QueryNode rewriteFilter(QueryNode e) throws Exception
    {
        if (e instanceof AndExpression)
        {
            AndExpression and = (AndExpression) e;
            // Builds a new node and leaves the input tree unchanged. The casts require an override
            // to return a FilterExpression for every operand of AND or OR.
            return new AndExpression((FilterExpression) rewriteFilter(and.getLeft()), and.getOperator(),
                (FilterExpression) rewriteFilter(and.getRight()));
        }
        return e;
    }
}
