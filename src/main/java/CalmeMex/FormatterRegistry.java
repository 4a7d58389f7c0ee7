/*
 * Maps upper-case function names to formatter classes, building the table once on first use and
 * falling back to FormatterResolver for any name not in it. findFormatter is the only entry point.
 * The table is shared by all callers and is not changed after it is published, so lookups after
 * the first need no lock.
 */
package CalmeMex;

import java.util.Hashtable;

/**
 * Registry for built-in function formatters.
 */
public class FormatterRegistry {
    /**
     * Stays null until the first findFormatter call; once set, it is only read.
     */
    private static Hashtable<String, Class> formatters = null;

    /**
     * Guards the one-time build so concurrent first calls produce a single table.
     */
    private static Object formattersLock = new Object();

    /**
     * Resolves a function name to the corresponding formatter class.
     *
     * @param formatterName the name of the function to find a formatter for
     * @return the registered formatter Class, or the result of the fallback lookup if none is registered
     */
    public static Class findFormatter(String formatterName) {
        // Double-checked: the outer test skips the lock once the table exists, and the inner test
        // stops a thread that waited on the lock from building it a second time.
        if (formatters == null) {
            synchronized (formattersLock) {
                if (formatters == null) {
                    // Filled in a local table and assigned to the field only when complete, so a
                    // thread that finds the field non-null does not read a half-built table.
                    Hashtable<String, Class> formattersTmp = new Hashtable<String, Class>();
                    // Keys carry the full prefix and are upper case; a repeated key would replace
                    // the earlier class, since Hashtable.put overwrites.
                    formattersTmp.put("RSSBUS.FORMATTERS.ABS2", Abs2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ACOS", AcosFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ASCII", AsciiFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ASIN", AsinFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ATAN", AtanFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ATN2", Atn2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.CEILING2", Ceiling2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.CHAR2", Char2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.CHARINDEX", CharIndexFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.CONCAT", ConcatFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.CONTAINS2", Contains2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.COS", CosFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.COT", CotFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.CURRENT_DATE", CurrentDateFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.CURRENT_TIMESTAMP", CurrentTimestampFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DATEADD2", DateAdd2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DATEDIFF2", DateDiff2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DATEFROMPARTS", DateFromPartsFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DATENAME", DateNameFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DATEPART", DatePartFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DATETIME2FROMPARTS", DateTime2FromPartsFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DATETIMEFROMPARTS", DateTimeFromPartsFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DAY2", Day2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.DEGREES", DegreesFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.EOMONTH", EoMonthFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ENDSWITH2", EndsWith2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.EXP", ExpFormatter.class);
                    // Suffixes such as 2 are part of the key, so a caller has to pass the name
                    // with the suffix to hit this entry.
                    formattersTmp.put("RSSBUS.FORMATTERS.EXPR2", Expr2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.FLOOR2", Floor2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.FORMAT", FormatFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.GETDATE", GetDateFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.GETUTCDATE", GetUtcDateFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.INDEXOF", IndexOfFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ISDATE", IsDateFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ISNULL", IsNullFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.JSON_EXTRACT", JsonExtractFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.LEFT", LeftFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.LEN", LenFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.LOG", LogFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.LOG10", Log10Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.LOWER", LowerFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.LTRIM", LTrimFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.MONTH2", Month2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.NCHAR", NCharFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.PATINDEX", PatIndexFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.PI", PiFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.POWER", PowerFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.QUOTENAME", QuoteNameFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.RADIANS", RadiansFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.RAND2", Rand2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.REPLACE2", Replace2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.REPLICATE", ReplicateFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.REVERSE", ReverseFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.RIGHT", RightFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.ROUND2", Round2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.RTRIM", RTrimFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SIGN", SignFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SIN", SinFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SMALLDATETIMEFROMPARTS", SmallDateTimeFromPartsFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SOUNDEX", SoundexFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SPACE", SpaceFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SQRT2", Sqrt2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SQUARE", SquareFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.STARTSWITH2", StartsWith2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.STR", StrFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.STUFF", StuffFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SUBSTRING2", Substring2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SYSDATETIME", SysDateTimeFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.SYSUTCDATETIME", SysUtcDateTimeFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.TAN", TanFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.TIMEFROMPARTS", TimeFromPartsFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.TRIM2", Trim2Formatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.TOSTRING", ToStringFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.UNICODE", UnicodeFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.UPPER", UpperFormatter.class);
                    formattersTmp.put("RSSBUS.FORMATTERS.XML_EXTRACT", XmlExtractFormatter.class);
                    // The table is fixed at these 77 names: there is no call to register a
                    // formatter later, and any other name goes to the resolver.
                    formattersTmp.put("RSSBUS.FORMATTERS.YEAR2", Year2Formatter.class);

                    // Publishing the finished table is the last step inside the lock.
                    formatters = formattersTmp;
                }
            }
        }
        Class formatterClass = null;
        // Hashtable lookups are case-sensitive and reject null, so a lower-case name goes to the
        // resolver and a null name throws NullPointerException.
        if (formatters.containsKey(formatterName)) {
            formatterClass = formatters.get(formatterName);
        } else {
            // Whatever the resolver gives back is returned as it stands.
            formatterClass = FormatterResolver.resolve(formatterName);
        }
        return formatterClass;
    }
}
