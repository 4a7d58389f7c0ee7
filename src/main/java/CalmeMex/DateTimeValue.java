/*
 * Holds a UTC date-time that can be parsed from ISO-like text, moved by days or seconds and
 * formatted. The dateOnly flag is fixed at creation and decides whether toString prints only the
 * date. value is mutable, so addDays and addSeconds change the object in place.
 */
package CalmeMex;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * A date, or a date and time, in UTC.
 */
public class DateTimeValue
{
    private LocalDateTime value;
    private final boolean dateOnly;

    /**
     * Midnight of the given date; LocalDate.of throws for an invalid date such as month 13.
     */
    public DateTimeValue(int year, int month, int day)
    {
        this(LocalDate.of(year, month, day).atStartOfDay(), true);
    }

    private DateTimeValue(LocalDateTime value, boolean dateOnly)
    {
        this.value = value;
        this.dateOnly = dateOnly;
    }

    /**
     * A time without an offset is read as UTC.
     */
    public static DateTimeValue parse(String text, boolean dateOnly)
    {
        return parseDateTime(text, dateOnly, true);
    }

    /**
     * Reads "yyyy-MM-dd", optionally followed by 'T' or ' ' and a time with an optional offset.
     * dateOnly drops the time; utc reads a time without an offset as UTC, otherwise as local time.
     */
    public static DateTimeValue parseDateTime(String text, boolean dateOnly, boolean utc)
    {
        // A space separator becomes 'T', so "yyyy-MM-dd HH:mm:ss" parses like ISO text.
        String s = text.trim().replace(' ', 'T');
        // Exactly 10 characters is always a bare date, whatever dateOnly says.
        if (s.length() == 10)
            return new DateTimeValue(LocalDate.parse(s).atStartOfDay(), true);
        LocalDateTime v;
        try
        {
            // Text with an offset becomes the same instant in UTC: a time of 10:00+02:00 becomes
            // 08:00.
            v = OffsetDateTime.parse(s).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime();
        }
        catch (DateTimeParseException e)
        {
            // Text without an offset that still fails to parse here throws DateTimeParseException
            // to the caller.
            v = LocalDateTime.parse(s);
            // In non-UTC mode the text is read in the JVM's default zone and then shifted to UTC.
            if (!utc)
                v = v.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
        }
        // dateOnly truncates the UTC time to midnight, so the date kept is the UTC date, which can
        // differ from the local date.
        return new DateTimeValue(dateOnly ? v.toLocalDate().atStartOfDay() : v, dateOnly);
    }

    public void addDays(int days)
    {
        value = value.plusDays(days);
    }

    public void addSeconds(int seconds)
    {
        value = value.plusSeconds(seconds);
    }

    public int getYear()
    {
        return value.getYear();
    }

    public int getMonth()
    {
        return value.getMonthValue();
    }

    public int getDay()
    {
        return value.getDayOfMonth();
    }

    /**
     * Formats with a SimpleDateFormat pattern in UTC, so "Z" gives +0000.
     */
    public String format(String pattern)
    {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Converting the stored value as UTC matches the formatter's zone, so no shift happens
        // between them.
        return f.format(Date.from(value.toInstant(ZoneOffset.UTC)));
    }

    @Override
    public String toString()
    {
        // Date-only values print as yyyy-MM-dd; others print as an ISO local date-time with no
        // offset.
        return dateOnly ? value.toLocalDate().toString() : DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value);
    }
}
