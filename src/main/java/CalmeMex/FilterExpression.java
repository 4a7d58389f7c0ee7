package CalmeMex;

/**
 * A condition or an operand of a condition.
 */
public abstract class FilterExpression extends QueryNode
{
}
