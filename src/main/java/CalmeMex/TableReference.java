/*
 * Immutable holder for the name of a table that a statement refers to.
 */
package CalmeMex;

public class TableReference
{
    private final String name;

    public TableReference(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
