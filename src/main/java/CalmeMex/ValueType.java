/*
 * Ties each kind of literal to its java.sql.Types code, which ValueExpression reads through
 * sqlType.
 */
package CalmeMex;

import java.sql.Types;

/**
 * The kinds of literal, with the SQL type each has.
 */
public enum ValueType
{
    STRING(Types.VARCHAR), NUMBER(Types.NUMERIC), DATE(Types.DATE), TIMESTAMP(Types.TIMESTAMP), LIST(Types.ARRAY);

    final int sqlType;

    ValueType(int sqlType)
    {
        this.sqlType = sqlType;
    }
}
