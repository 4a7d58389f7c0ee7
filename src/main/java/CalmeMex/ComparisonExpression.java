/*
 * An immutable comparison node of a filter tree that holds two operands and an Operator.
 */
package CalmeMex;

/**
 * left operator right, such as a column compared with a literal.
 */
public class ComparisonExpression extends FilterExpression
{
    private final FilterExpression left;
    private final Operator operator;
    private final FilterExpression right;

    public ComparisonExpression(FilterExpression left, Operator operator, FilterExpression right)
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public FilterExpression getLeft()
    {
        return left;
    }

    public Operator getOperator()
    {
        return operator;
    }

    public FilterExpression getRight()
    {
        return right;
    }

    /**
     * The name the schema scripts use in other:filteroperator, such as "SMALLER_EQUAL".
     */
    public static String getOperatorName(Operator operator)
    {
        // Uses the enum constant's name, so renaming an Operator constant changes the text that
        // the schema scripts must match.
        return operator.name();
    }
}
