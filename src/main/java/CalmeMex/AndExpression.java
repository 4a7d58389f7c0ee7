/*
 * An immutable binary node of a filter tree: two FilterExpression operands joined by a
 * LogicalOperator. Because the fields are final, FilterRewriter builds a new node rather than
 * changing one.
 */
package CalmeMex;

/**
 * Two conditions joined by AND or OR.
 */
public class AndExpression extends FilterExpression
{
    private final FilterExpression left;
    private final LogicalOperator operator;
    private final FilterExpression right;

    public AndExpression(FilterExpression left, LogicalOperator operator, FilterExpression right)
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public FilterExpression getLeft()
    {
        return left;
    }

    public LogicalOperator getOperator()
    {
        return operator;
    }

    public FilterExpression getRight()
    {
        return right;
    }
}
