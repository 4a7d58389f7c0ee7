/*
 * Registers key column names per table in the inherited keyColumns, based on the inherited
 * tableName. Tables whose name contains _Responses or _Questions get survey-based keys under their
 * lower-cased name, and a fixed set of entries is always added.
 */
package CalmeMex;

public class KeyColumnRegistry extends KeyColumnMap 
{
    @Override
    public void initialize()
    {
        boolean hasResponseTable = TextUtil.contains(tableName, "_Responses");
        boolean hasQuestionTable = TextUtil.contains(tableName, "_Questions");
        
        if (hasResponseTable) {
            keyColumns.put( tableName.toLowerCase(), new String[]{"surveyid", "respondentid"});
        }

        // Runs after the _Responses check, so a name containing both markers ends up keyed by
        // surveyid alone.
        if (hasQuestionTable)
            keyColumns.put( tableName.toLowerCase(), new String[]{"surveyid"});
        
        keyColumns.put( "collectors",    new String[]{"surveyid"} );
        keyColumns.put( "pages",         new String[]{"surveyid"} );
        keyColumns.put( "rollupquestions", new String[]{"surveyid"} );
        keyColumns.put( "rollups",       new String[]{"surveyid"} );
        keyColumns.put( "collectormessages",       new String[]{"collectorid"} );
        keyColumns.put( "collectorrecipients",     new String[]{"collectorid"} );
        keyColumns.put( "collectorstats",       new String[]{"collectorid"} );
        
    }
}
