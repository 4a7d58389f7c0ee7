/*
 * The two connectives, And and Or, for combining conditions.
 */
package CalmeMex;

public enum LogicalOperator
{
    And, Or
}
