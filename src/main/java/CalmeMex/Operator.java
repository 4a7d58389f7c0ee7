/*
 * Comparison operators; QueryHelper accepts EQUAL by matching its name string.
 */
package CalmeMex;

public enum Operator
{
    EQUAL, IN, SMALLER, BIGGER, SMALLER_EQUAL, BIGGER_EQUAL
}
