package CalmeMex;

/**
 * A node of a statement's WHERE tree.
 */
public abstract class QueryNode
{
}
