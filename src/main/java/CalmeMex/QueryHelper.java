/*
 * Helps turn filters into requests. resolveComparison maps one column comparison onto key and
 * value holders using the table schema, and buildUrl fills the placeholders of candidate endpoint
 * templates from request parameters and picks the best fit.
 */
package CalmeMex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryHelper
{
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]*)\\}");

    /**
     * Resolves "column operator literal" against the schema. The key gets the column's internal
     * name (the named attribute) or else its name, and its attributes; the value gets the literal's
     * text or IN list. False for any other shape or a column the schema lacks.
     */
    public static boolean resolveComparison(ComparisonExpression comparison, FilterValue key, FilterValue value,
                                            TableSchema schema, Operator operator, String internalNameAttribute)
    {
        // Every check that can fail runs before key or value is touched, so when the result is
        // false both are left as they were.
        if (!(comparison.getLeft() instanceof ColumnExpression) || !(comparison.getRight() instanceof ValueExpression))
            return false;
        ColumnExpression column = (ColumnExpression) comparison.getLeft();
        if (schema.indexOf(column.getColumnName(), column.isQuoted()) < 0)
            return false;
        ColumnInfo info = schema.getColumn(column.getColumnName());
        key.text = HttpUtil.defaultIfEmpty(info.getAttributes().getProperty(internalNameAttribute), info.getName());
        key.properties = info.getAttributes();
        ValueExpression literal = (ValueExpression) comparison.getRight();
        // An IN list appends each element's string form to value.values and leaves value.text
        // alone.
        if (literal.getValue() instanceof Collection)
            for (Object o : (Collection<?>) literal.getValue())
                value.values.add(String.valueOf(o));
        else
            value.text = literal.getText();
        return true;
    }

    /**
     * The endpoint whose {placeholders} are all matched, ignoring case, by params without operator
     * or with EQUAL, preferring the one that uses most; placeholders become the URL-encoded values.
     */
    public static String buildUrl(List<QueryParam> params, String[] endpoints, boolean required) throws ServiceException
    {
        String best = null;
        // Starting below zero lets an endpoint with no placeholders still win when no fuller
        // endpoint fits.
        int bestCount = -1;
        String missing = null;
        for (String endpoint : endpoints)
        {
            Matcher m = PLACEHOLDER.matcher(endpoint);
            StringBuffer url = new StringBuffer();
            int count = 0;
            String absent = null;
            while (m.find())
            {
                QueryParam p = findParam(params, m.group(1));
                if (p == null)
                {
                    absent = m.group(1);
                    break;
                }
                // Form encoding turns a space into '+', so replacing it with %20 gives path
                // encoding: "a b" becomes "a%20b", while a real '+' has already been encoded as
                // %2B.
                m.appendReplacement(url, Matcher.quoteReplacement(URLEncoder.encode(p.value, StandardCharsets.UTF_8).replace("+", "%20")));
                count++;
            }
            // One missing value rules the endpoint out; only the first missing name across all
            // endpoints is kept for the error.
            if (absent != null)
            {
                if (missing == null)
                    missing = absent;
                continue;
            }
            m.appendTail(url);
            // The test is strictly greater, so ties keep the earlier endpoint: with id=7,
            // "/users/{id}" (one placeholder) beats "/users" (none) and gives "/users/7".
            if (count > bestCount)
            {
                best = url.toString();
                bestCount = count;
            }
        }
        if (best == null && required)
            throw ErrorFactory.create("500", "A value for {0} is required to query this table.", missing);
        return best;
    }

    private static QueryParam findParam(List<QueryParam> params, String name)
    {
        for (QueryParam p : params)
            if (p.name.equalsIgnoreCase(name) && (p.operator == null || p.operator.equals(Operator.EQUAL.toString())))
                return p;
        return null;
    }
}
