/*
 * Builds the request path of a SELECT on the Surveys table with SurveyQueryBuilder and joins it to
 * the base URL from the first argument as the context's "url" setting, with the second argument as
 * the access token. It then runs a SurveyFetcher on the context and prints the rows it collected
 * and the "rows@next" setting.
 */
package CalmeMex;

import java.util.Map;

/**
 * Lists the surveys of an API server: SurveyExample BASE-URL TOKEN, for example
 * SurveyExample http://127.0.0.1:8089/v3 demo-token
 */
public class SurveyExample {
    public static void main(String[] args) throws Exception {
        TableSchema surveys = new TableSchema(null, null, "Surveys", "TABLE", "", null, null, new ColumnInfo[0]);
        String path = new SurveyQueryBuilder(new SqlStatement("Surveys", null), surveys, StatementType.SELECT, 2)
            .toRequestPath();

        RequestContext context = new RequestContext();
        context.setSetting("url", args[0] + "/" + path);
        context.setSetting("accesstoken", args[1]);
        new SurveyFetcher().fetch(context);

        for (Map<String, String> row : context.getRows())
            System.out.println(row);
        System.out.println("rows@next: " + context.getSetting("rows@next"));
    }
}
