/*
 * Turns a parsed SELECT into a relative request path for a survey REST API. toRequestPath
 * lower-cases the table name and calls buildPath, which walks the WHERE clause through
 * addCondition; each comparison goes either to filterParams, passed with the table's endpoint
 * templates to QueryHelper.buildUrl, or to extraParams, appended as a query string. addCondition
 * also sets hasIdFilter, hasTotalTime and hasTotalTimeUnit, which then decide paging and default
 * parameters. setSurveyId, setPage and setNoPaging take effect only if called before
 * toRequestPath, and the lists and flags are never cleared, so each call adds to what earlier
 * calls left.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SurveyMonkey REST API request path for a SELECT statement.
 */
public class SurveyQueryBuilder extends QueryBuilder
{

  private SqlStatement surveySource;
  private StatementType statementType;
  private TableSchema schema;
  /**
   * filterParams are passed with the endpoint templates to buildUrl; extraParams are appended
   * after the URL as name=value pairs.
   */
  private List<QueryParam> filterParams = new ArrayList<QueryParam>();
  private List<QueryParam> extraParams = new ArrayList<QueryParam>();
  private String tableName;
  private String surveyId = "";
  private int perPage;
  /**
   * Once set, buildPath returns the bare URL with no paging or extra parameters.
   */
  private boolean hasIdFilter = false;
  /**
   * Both flags serve one purpose: total_time_units=second is added only when total_time is
   * filtered and no unit was given.
   */
  private boolean hasTotalTime = false;
  private boolean hasTotalTimeUnit = false;
  // when set, no page parameters are added
  private boolean noPaging = false;
  /**
   * Kept as a string because it is pasted into the query text unchanged.
   */
  private String page = "1";
  
  public SurveyQueryBuilder(SqlStatement surveySource, TableSchema schema, StatementType statementType, int perPage)
  {
    this.surveySource = surveySource;
    this.schema = schema;
    this.statementType = statementType;
    this.perPage = perPage;
  }
  
  /**
   * Supported endpoints of api. Choose one depending on the query
   * @param tableName Name of the selected table or stream
   * @return Endpoint(s) that are supported by the selected table or stream
   * @throws ServiceException if no table matches
   */
  private static String[] getEndpoints(String tableName) throws ServiceException 
  {
    // Suffix checks come before the exact names, so any table ending in _responses or _questions
    // is matched here whatever its prefix.
    if (StringUtil.endsWith(tableName, "_responses"))
      return new String[] {"surveys/{surveyid}/responses/bulk", "surveys/{surveyid}/responses/{id}/details"};
    
    if (StringUtil.endsWith(tableName, "_questions"))
      return new String[] {"surveys/{surveyid}/details"};
    
    if (tableName.equals("collectormessages"))
      return new String[] {"collectors/{collectorid}/messages", "collectors/{collectorid}/messages/{id}"};

    if (tableName.equals("collectorrecipients"))
      return new String[] {
        "collectors/{collectorid}/recipients?include=survey_response_status,mail_status,remove_link,survey_link", 
        "collectors/{collectorid}/recipients/{id}",
        "collectors/{collectorid}/messages/{messageid}/recipients?include=survey_response_status,mail_status,remove_link,survey_link"};

    if (tableName.equals("collectors"))
      return new String[] {"collectors/{id}", "surveys/{surveyid}/collectors"};

    if (tableName.equals("collectorstats"))
      return new String[] {"collectors/{collectorid}/stats", "collectors/{collectorid}/messages/{messageid}/stats"};
    
    if (tableName.equals("contacts"))
      return new String[] {"contacts/bulk", "contacts/{id}", "contact_lists/{contactlistid}/contacts/bulk"};
    
    if (tableName.equals("contactlists"))
      return new String[] {"contact_lists", "contact_lists/{id}"};

    if (tableName.equals("rollupquestions"))
      return new String[] {"surveys/{surveyid}/rollups"};

    if (tableName.equals("rollups"))
      return new String[] {"surveys/{surveyid}/rollups"};
        
    if (tableName.equals("pages"))
      return new String[] {"surveys/{surveyid}/pages", "surveys/{surveyid}/pages/{id}"};

    if (tableName.equals("surveys"))
      return new String[] {"surveys", "surveys/{id}"};
    
    // Reached for any name not listed above, so adding a table means adding a branch here.
    throw ErrorFactory.create("500", "A table could not be found that matches {0}.", tableName);
  }

  public String toRequestPath() throws ServiceException 
  {
    // Lower-casing lets the exact-name checks in getEndpoints match regardless of how the
    // statement spelled the table.
    tableName = surveySource.getTableName().toLowerCase();

    if (statementType == StatementType.SELECT)
      return buildPath();
    
    throw ErrorFactory.create("500", "The SQL statement '{0}' is not supported.", statementType.toString());
  }

  /*
   * Build a request URL without its host part. For example: responses/bulk?page=2
   */
  private String buildPath() throws ServiceException 
  {
    if (surveySource.getWhere() != null)
      addCondition(surveySource.getWhere());

    // Added after the WHERE conditions, so it follows any filters those conditions produced.
    if (!HttpUtil.isNullOrEmpty(surveyId))
      filterParams.add(new QueryParam("surveyid", surveyId));

    String[] endpoints = getEndpoints(tableName);
    
    String url = QueryHelper.buildUrl(filterParams, endpoints, true);

    if (hasTotalTime && !hasTotalTimeUnit)
      extraParams.add(new QueryParam("total_time_units", "second"));
    
    // Example: URL "surveys/5/collectors", page "1", perPage 50 and one extra param a=b give
    // "surveys/5/collectors?page=1&per_page=50&a=b"; with noPaging set the result is
    // "surveys/5/collectors?a=b".
    String pagination = noPaging? "":buildPagination(url); 
    
    // No paging or extra query parameters when filtering by id or for _questions tables.
    return url + (hasIdFilter || StringUtil.endsWith(tableName, "_questions")? "" : pagination + buildQueryString(pagination.isEmpty() && !url.contains("?"), extraParams));
  }

  private void addCondition(FilterExpression condition) throws ServiceException 
  {
    // Only AND nodes are descended; an AndExpression with any other operator, and any other node
    // type, adds nothing.
    if (condition instanceof AndExpression) 
    {
      AndExpression andAll = (AndExpression)condition;
      if (andAll.getOperator() == LogicalOperator.And) 
      {
        addCondition(andAll.getLeft());
        addCondition(andAll.getRight());
      }
    }
    else if (condition instanceof ComparisonExpression) 
    {
      ComparisonExpression comparison = (ComparisonExpression)condition;

      FilterValue filterKey = new FilterValue();
      FilterValue filterValue = new FilterValue();
      Operator filterOperator = comparison.getOperator();

      // When the comparison cannot be resolved against the schema it is skipped entirely,
      // including the id check below.
      if (!QueryHelper.resolveComparison(comparison, filterKey, filterValue, schema, filterOperator,
              "other:internalname"))
      {
        return;
      }

      // missing filter name or operators default to ""
      String subfilterName = HttpUtil.valueOrDefault(filterKey.properties.getProperty("other:filtername"), "");
      String subfilterOp = HttpUtil.valueOrDefault(filterKey.properties.getProperty("other:filterOperator"), "");

      // Without a subfilter name, or when the operator is not in the column's allowed list, the
      // comparison stays a plain filter parameter carrying its operator.
      if (HttpUtil.isNullOrEmpty(subfilterName) || !supportsOperator(filterOperator, subfilterOp))
      {
        filterParams.add(new QueryParam(filterKey.toText(), filterValue.toText(), filterOperator.toString()));
      }
      else
      {
        if (filterOperator == Operator.IN) 
        {
          StringBuilder subfilterValue = new StringBuilder();
          for (String s : filterValue.getValues())
            subfilterValue.append(s).append(",");
          // The values are joined with commas and the last comma is cut, so values x and y become
          // "x,y".
          extraParams.add(new QueryParam(subfilterName, subfilterValue.substring(0, subfilterValue.length() - 1)));
        }
        else if (filterOperator == Operator.EQUAL) 
        {
          extraParams.add(new QueryParam(subfilterName, filterValue.text));
          if (HttpUtil.equalsIgnoreCase(filterKey.text, "totaltimeunit"))
            hasTotalTimeUnit = true;
        }
        else if (filterOperator == Operator.SMALLER || filterOperator == Operator.BIGGER || filterOperator == Operator.SMALLER_EQUAL ||
                filterOperator == Operator.BIGGER_EQUAL) 
        {
          // optionally convert the value to an ISO date-time string
          boolean convert = HttpUtil.toBoolean(filterKey.properties.getProperty("other:convertToDateTime"), true);

          DateTimeValue dt = null;

          if (convert) 
          {
            // Example: "x <= 2020-01-01T10:00:00" is sent as 10:00:01 and "x >=
            // 2020-01-01T10:00:00" as 09:59:59.
            dt = DateTimeValue.parseDateTime(filterValue.text, false, true);

            // inclusive bounds become exclusive ones by shifting the value one step
            if (filterOperator == Operator.SMALLER_EQUAL)
              dt.addSeconds(1);
            if (filterOperator == Operator.BIGGER_EQUAL)
              dt.addSeconds(-1);
          }

          // filter name holds "lower,upper" parameter names
          String[] paramNames = HttpUtil.split(subfilterName, ",");
          // Index 0 of the comma-separated filter name receives the value from < and <=; index 1
          // receives the value from > and >=.
          int paramIndex = (filterOperator == Operator.SMALLER || filterOperator == Operator.SMALLER_EQUAL)? 0 : 1;
          // Converted values are written with a numeric zone offset; unconverted ones pass through
          // as typed.
          String prevValue = convert? dt.format("yyyy-MM-dd'T'HH:mm:ssZ") : filterValue.text;
          extraParams.add(new QueryParam(paramNames[paramIndex], prevValue));

          if (HttpUtil.equalsIgnoreCase(filterKey.text, "total_time"))
            hasTotalTime = true; 
        }
      }

      // Checked after either branch, so an equality on id sets the flag whether it became a filter
      // or an extra parameter.
      if (filterOperator == Operator.EQUAL && HttpUtil.equalsIgnoreCase(filterKey.text, "id"))
        hasIdFilter = true;
    }
  }

  private boolean supportsOperator(Operator op, String subfilterOps) 
  {
    // The operator's name is compared case-insensitively with each comma-separated entry; the
    // first match is enough.
    for (String s : HttpUtil.split(subfilterOps, ",")) 
    {
      if (HttpUtil.equalsIgnoreCase(ComparisonExpression.getOperatorName(op), s))
        return true;
    }

    return false;
  }
  
  private String buildQueryString(boolean initFlag, List<QueryParam> extraParams)
  {
    if (extraParams.size() == 0)
      return "";

    // buildPath passes true only when neither the endpoint nor a pagination part has started the
    // query.
    StringBuilder query = new StringBuilder(initFlag? "?" : "&");

    for (QueryParam param : extraParams)
      query.append(param.name).append("=").append(param.value).append("&");

    // Drops the trailing "&" left by the loop.
    return query.substring(0, query.length() - 1);
  }

  /**
   * Set the survey id added as a filter parameter.
   * @param surveyId the survey id; empty for none
   */
  public void setSurveyId(String surveyId)
  {
    this.surveyId = surveyId;
  }

  private String buildPagination(String url) 
  {
    // per_page is always sent alongside page, using the size given at construction.
    return (url.contains("?")? "&" : "?") + "page" + "=" + page +
            "&" + "per_page" + "=" + perPage;
  }
  
  public void setPage(String page) 
  {
    this.page = page;
  }
  
  public boolean hasIdFilter() 
  {
    // Meaningful only after toRequestPath has run, since addCondition is what sets it.
    return hasIdFilter;
  }
  
  public void setNoPaging(boolean flag) 
  {
    this.noPaging = flag;
  }
}
