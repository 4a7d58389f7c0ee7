/*
 * A filter leaf holding one literal: its kind, and an ArrayValue carrying the SQL type of that
 * kind. The text constructor turns DATE and TIMESTAMP text into a DateTimeValue when the
 * expression is built, so later steps get a typed value; other kinds keep the raw text.
 */
package CalmeMex;

/**
 * A literal. Text of a DATE or TIMESTAMP literal is held as its DateTimeValue.
 */
public class ValueExpression extends FilterExpression
{
    private final ValueType valueType;
    private final ArrayValue value;

    public ValueExpression(ValueType valueType, String text)
    {
        // DateTimeValue.parse gets true for DATE and false for TIMESTAMP; a NUMBER literal stays a
        // string here.
        this(valueType, new ArrayValue(valueType.sqlType, valueType == ValueType.DATE || valueType == ValueType.TIMESTAMP
            ? DateTimeValue.parse(text, valueType == ValueType.DATE) : text, ArrayValue.DEFAULT));
    }

    public ValueExpression(ValueType valueType, ArrayValue value)
    {
        this.valueType = valueType;
        this.value = value;
    }

    public ValueType getValueType()
    {
        return valueType;
    }

    public int getSqlType()
    {
        return value.sqlType;
    }

    public String getText()
    {
        // String.valueOf gives "null" for a null value instead of throwing.
        return String.valueOf(value.value);
    }

    public Object getValue()
    {
        return value.value;
    }
}
