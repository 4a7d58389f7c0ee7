/*
 * Names the four kinds of statement that a caller can tell apart.
 */
package CalmeMex;

public enum StatementType
{
    SELECT, INSERT, UPDATE, DELETE
}
