package CalmeMex;

/**
 * Rewrites "(col SMALLER_EQUAL x)" as "(col SMALLER x+1)" and "(col BIGGER x)" as
 * "(col BIGGER_EQUAL x+1)" when col is a DATE column.
 */
final class DateFilterRewriter extends FilterRewriter
{
    private SchemaSource schemaSource;
    private java.util.Hashtable<String, TableSchema>  tablesByName;

   /**
    * Create a query rewriter for date comparisons.
    * @param schemaSource the source of the table schemas
    * @throws Exception declared for subclasses of the rewriter
    */
    public DateFilterRewriter(SchemaSource schemaSource) throws Exception
    {   super();

        this.schemaSource = schemaSource;
        // Schemas are fetched on the first column-versus-literal comparison and then reused for
        // the life of this rewriter.
        tablesByName = null;
    }

   /**
    * Rewrite a comparison of a DATE column with a literal so that the bound is a whole date.
    *
    * @param e the query node
    *
    * @return the possibly rewritten query tree
    * @exception Exception if something went wrong in rewriting.
    */
    @Override
    protected QueryNode rewriteFilter(QueryNode e) throws Exception
    {
        if(e instanceof ComparisonExpression)
        {   ComparisonExpression ce=(ComparisonExpression) e;
            FilterExpression l=ce.getLeft();
            FilterExpression r=ce.getRight();

            // Only the column-then-literal order is handled. A literal on the left is passed on
            // unchanged.
            if(l instanceof ColumnExpression && r instanceof ValueExpression)
            {   ColumnReference col=(ColumnReference) l;
                if(tablesByName==null)
                    tablesByName=schemaSource.getSchemas(statement);
                // For an unqualified column, null is passed, leaving the choice of table to
                // findTable.
                TableReference tref=super.statement.findTable(
                    col.getQualifier()==null? null : col.getQualifier().getName());
                // Schemas are keyed by the lower-cased table name.
                TableSchema ts=tablesByName.get(tref.getName().toLowerCase());
                if(ts!=null && ts.indexOf(col.getColumnName(), col.isQuoted())!=-1)
                {   int colTypeId = ts.getColumn(col.getColumnName()).getSqlType();
                    if(colTypeId==java.sql.Types.DATE)
                    {   ValueExpression val=(ValueExpression) r;
                        // Rewrite SMALLER_EQUAL as SMALLER x+1, BIGGER as BIGGER_EQUAL x+1
                        Operator op = ce.getOperator();
                        // For whole dates, x <= d equals x < d+1 and x > d equals x >= d+1.
                        // SMALLER and BIGGER_EQUAL need no change.
                        if(op==Operator.SMALLER_EQUAL || op==Operator.BIGGER)
                        {   ValueExpression vval=null;
                            int valTypeId=val.getSqlType();
                            if(valTypeId==java.sql.Types.VARCHAR)
                            {   DateTimeValue dtv=DateTimeValue.parse(val.getText(), false);
                                dtv.addDays(1);
                                // The value is rebuilt from year, month and day so any time part
                                // is dropped. Example: d at 10:30 becomes the start of d+1.
                                DateTimeValue dtv2=new DateTimeValue(dtv.getYear(), dtv.getMonth(), dtv.getDay());
                                vval=new ValueExpression(ValueType.STRING, dtv2.toString());
                            }
                            else if(valTypeId==java.sql.Types.DATE || valTypeId==java.sql.Types.TIMESTAMP)
                            {   DateTimeValue dtv=(DateTimeValue) val.getValue();
                                dtv.addDays(1);
                                DateTimeValue dtv2=new DateTimeValue(dtv.getYear(), dtv.getMonth(), dtv.getDay());
                                vval=new ValueExpression(val.getValueType(), new ArrayValue(val.getSqlType(), dtv2,
                                    ArrayValue.DEFAULT));
                            }
                            // A literal of any other type leaves the comparison as it was.
                            if(vval!=null)
                            {   if(op==Operator.BIGGER)
                                    e=new ComparisonExpression(l, Operator.BIGGER_EQUAL, vval);
                                else if(op==Operator.SMALLER_EQUAL)
                                    e=new ComparisonExpression(l, Operator.SMALLER, vval);
                            }
                        }
                    }
                }
            }
        }

        // The base rewriter is still applied, to the new node when one was built.
        return super.rewriteFilter(e);
    }
};
