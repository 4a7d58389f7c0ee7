/*
 * Pairs a literal with its SQL type code; the constructor's flags argument is not stored.
 */
package CalmeMex;

/**
 * A literal's value with its SQL type: text, a DateTimeValue, or the list of an IN.
 */
public class ArrayValue
{
    public static final int DEFAULT = 0;

    final int sqlType;
    final Object value;

    public ArrayValue(int sqlType, Object value, int flags)
    {
        this.sqlType = sqlType;
        this.value = value;
    }
}
