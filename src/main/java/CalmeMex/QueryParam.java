/*
 * Holds a name, a value and an optional operator; the two-argument constructor sets the operator
 * to null, which QueryHelper treats like EQUAL.
 */
package CalmeMex;

/**
 * A request parameter; the operator is null for a plain value.
 */
public class QueryParam
{
    public String name;
    public String value;
    public String operator;

    public QueryParam(String name, String value)
    {
        this(name, value, null);
    }

    public QueryParam(String name, String value, String operator)
    {
        this.name = name;
        this.value = value;
        this.operator = operator;
    }
}
