package CalmeMex;

/**
 * The formula that a propagation works for.
 */
public class LogicalForm {
}
