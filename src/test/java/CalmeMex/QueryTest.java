/*
 * Checks SurveyQueryBuilder, which turns a table name and a WHERE tree into a REST request path,
 * and DateFilterRewriter. Column attributes under "other:" drive the mapping. internalname gives
 * the remote field, filteroperator lists the operators accepted, filtername gives the query
 * parameters for those operators, and converttodatetime marks dates to send as timestamps. Helpers
 * build columns, tables and comparison trees for the tests.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

class QueryTest {

    static ColumnInfo col(String name, int type, String... attrs) {
        AttributeSet set = new AttributeSet();
        for (String a : attrs)
            set.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        return new ColumnInfo(name, type, set);
    }

    static TableSchema table(String name, ColumnInfo... columns) {
        return new TableSchema(null, null, name, "TABLE", "", null, null, columns);
    }

    static final TableSchema SURVEYS = table("Surveys", col("Id", Types.VARCHAR, "key=true"),
        col("DateModified", Types.TIMESTAMP, "other:internalName=date_modified"));
    static final TableSchema PAGES = table("Pages", col("Id", Types.VARCHAR), col("SurveyId", Types.VARCHAR));
    /**
     * From the asserts: TotalTime SMALLER maps to total_time_max and BIGGER to total_time_min.
     * DateModified SMALLER or SMALLER_EQUAL maps to end_modified_at, and BIGGER or BIGGER_EQUAL to
     * start_modified_at.
     */
    static final TableSchema RESPONSES = table("x_responses",
        col("QuestionId", Types.VARCHAR, "other:converttodatetime=False", "other:internalname=pages/questions/id",
            "other:filteroperator=EQUAL,IN", "other:filtername=question_ids"),
        col("TotalTime", Types.DOUBLE, "other:converttodatetime=False", "other:internalname=total_time",
            "other:filteroperator=SMALLER,BIGGER", "other:filtername=total_time_max,total_time_min"),
        col("DateModified", Types.TIMESTAMP, "other:converttodatetime=True", "other:internalname=date_modified",
            "other:filteroperator=SMALLER,SMALLER_EQUAL,BIGGER,BIGGER_EQUAL",
            "other:filtername=end_modified_at,start_modified_at"));

    static ComparisonExpression cmp(String column, Operator op, FilterExpression value) {
        return new ComparisonExpression(new ColumnExpression(null, column, false), op, value);
    }

    static ValueExpression str(String text) {
        return new ValueExpression(ValueType.STRING, text);
    }

    static FilterExpression and(FilterExpression a, FilterExpression b) {
        return new AndExpression(a, LogicalOperator.And, b);
    }

    static String path(String tableName, TableSchema schema, FilterExpression where) throws ServiceException {
        // The last argument becomes per_page.
        return new SurveyQueryBuilder(new SqlStatement(tableName, where), schema, StatementType.SELECT, 50).toRequestPath();
    }

    @Test
    void requestPathsForSelects() throws Exception {
        // Equality on the key column gives the item path, with no paging.
        assertEquals("surveys/5", path("Surveys", SURVEYS, cmp("Id", Operator.EQUAL, str("5"))));
        // Pages needs a SurveyId equality for its parent segment. The value is URL-encoded, so "s
        // 1" becomes s%201.
        assertEquals("surveys/9/pages?page=1&per_page=50", path("Pages", PAGES, cmp("SurveyId", Operator.EQUAL, str("9"))));
        assertEquals("surveys/s%201/collectors?page=1&per_page=50", path("Collectors",
            table("Collectors", col("SurveyId", Types.VARCHAR)), cmp("SurveyId", Operator.EQUAL, str("s 1"))));
        SurveyQueryBuilder builder = new SurveyQueryBuilder(new SqlStatement("x_responses",
            and(cmp("DateModified", Operator.BIGGER, str("2024-01-01")),
                cmp("TotalTime", Operator.SMALLER, new ValueExpression(ValueType.NUMBER, "60")))),
            RESPONSES, StatementType.SELECT, 100);
        // The survey id and page can be set outside the WHERE. Without setPage, page defaults to
        // 1.
        builder.setSurveyId("7");
        builder.setPage("2");
        // The bare date becomes midnight with a +0000 offset. A TotalTime filter also adds
        // total_time_units=second.
        assertEquals("surveys/7/responses/bulk?page=2&per_page=100&start_modified_at=2024-01-01T00:00:00+0000"
            + "&total_time_max=60&total_time_units=second", builder.toRequestPath());
    }

    @Test
    void filterRules() throws Exception {
        ValueExpression list = new ValueExpression(ValueType.LIST,
            new ArrayValue(Types.ARRAY, Arrays.asList("11", "12"), ArrayValue.DEFAULT));
        FilterExpression where = and(cmp("QuestionId", Operator.IN, list),
            and(cmp("DateModified", Operator.SMALLER_EQUAL, str("2024-03-01 10:00:00")),
                new AndExpression(cmp("TotalTime", Operator.BIGGER, str("5")), LogicalOperator.Or,
                    cmp("TotalTime", Operator.SMALLER, str("9")))));
        SurveyQueryBuilder builder = new SurveyQueryBuilder(new SqlStatement("x_responses", where), RESPONSES,
            StatementType.SELECT, 50);
        builder.setSurveyId("7");
        // IN values are joined with commas. SMALLER_EQUAL adds one second, so 10:00:00 becomes
        // 10:00:01. The OR between TotalTime filters adds no parameters.
        assertEquals("surveys/7/responses/bulk?page=1&per_page=50&question_ids=11,12&end_modified_at=2024-03-01T10:00:01+0000",
            builder.toRequestPath());
        builder = new SurveyQueryBuilder(new SqlStatement("x_responses", cmp("TotalTime", Operator.BIGGER, str("5"))),
            RESPONSES, StatementType.SELECT, 50);
        builder.setSurveyId("7");
        builder.setNoPaging(true);
        // setNoPaging drops both page and per_page.
        assertEquals("surveys/7/responses/bulk?total_time_min=5&total_time_units=second", builder.toRequestPath());
        // A filter on an unknown column is ignored.
        assertEquals("surveys?page=1&per_page=50", path("Surveys", SURVEYS, cmp("Nothing", Operator.EQUAL, str("1"))));
    }

    @Test
    void pathErrors() {
        ServiceException e = assertThrows(ServiceException.class, () -> path("Unknown", SURVEYS, null));
        // The message shows the table name lower-cased.
        assertEquals("A table could not be found that matches unknown.", e.getMessage());
        e = assertThrows(ServiceException.class, () -> new SurveyQueryBuilder(new SqlStatement("Surveys", null),
            SURVEYS, StatementType.INSERT, 50).toRequestPath());
        assertEquals("500", e.getCode());
        assertEquals("The SQL statement 'INSERT' is not supported.", e.getMessage());
        e = assertThrows(ServiceException.class, () -> path("Pages", PAGES, null));
        // Pages without a SurveyId filter fails with a message that names surveyid.
        assertTrue(e.getMessage().contains("surveyid"));
    }

    static QueryNode rewrite(FilterExpression where) throws Exception {
        Hashtable<String, TableSchema> schemas = new Hashtable<>();
        schemas.put("events", table("Events", col("DateCol", Types.DATE), col("Name", Types.VARCHAR)));
        // The lookup ignores its argument and returns tables keyed by lower-cased name.
        return new DateFilterRewriter(s -> schemas).rewrite(new SqlStatement("Events", where));
    }

    /**
     * Renders ANDs and "left OPERATOR right" comparisons with a value on the right. Any other node
     * shape would fail its cast.
     */
    static String show(QueryNode node) {
        if (node instanceof AndExpression)
            return show(((AndExpression) node).getLeft()) + " AND " + show(((AndExpression) node).getRight());
        ComparisonExpression c = (ComparisonExpression) node;
        String left = c.getLeft() instanceof ColumnExpression ? ((ColumnExpression) c.getLeft()).getColumnName()
            : ((ValueExpression) c.getLeft()).getText();
        return left + " " + c.getOperator() + " " + ((ValueExpression) c.getRight()).getText();
    }

    @Test
    void dateComparisonsBecomeWholeDays() throws Exception {
        // For a DATE column, <= d becomes < d + 1 day, and > d becomes >= d + 1 day. The leap day
        // 2024-02-29 plus one day gives 2024-03-01.
        assertEquals("DateCol SMALLER 2024-03-02 AND DateCol BIGGER_EQUAL 2024-03-01",
            show(rewrite(and(cmp("DateCol", Operator.SMALLER_EQUAL, str("2024-03-01")),
                cmp("DateCol", Operator.BIGGER, new ValueExpression(ValueType.DATE, "2024-02-29"))))));
        // The non-date column is left alone, and < on a date column already covers whole days, so
        // it is unchanged.
        assertEquals("Name BIGGER 2024-03-01 AND DateCol SMALLER 2024-03-01",
            show(rewrite(and(cmp("Name", Operator.BIGGER, str("2024-03-01")),
                cmp("DateCol", Operator.SMALLER, str("2024-03-01"))))));
        // With the value on the left and the column on the right, the rewriter returns the very
        // same node.
        ComparisonExpression reversed = new ComparisonExpression(str("2024-03-01"), Operator.BIGGER,
            new ColumnExpression(new TableReference("Events"), "DateCol", false));
        assertSame(reversed, rewrite(reversed));
    }
}
