/*
 * Static date helpers: calendar arithmetic in the default time zone, and parsing and formatting
 * with a new US-locale SimpleDateFormat on each call.
 */
package cs.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CSDate
{
    private CSDate()
    {
    }

    public static Date addYears(Date date, int years)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    /**
     * The field's value of now plus amount, e.g. next year for (YEAR, 1).
     */
    public static int addCalendarField(int field, int amount)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        // Only that field is returned, so (MONTH, 1) in December gives 0, which is January, not a
        // full date.
        return calendar.get(field);
    }

    public static Date dateFromString(String pattern, String text)
    {
        try
        {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        }
        catch (ParseException e)
        {
            // An unparseable text gives null instead of an exception, so callers must check for
            // it.
            return null;
        }
    }

    public static String stringFromDate(String pattern, Date date)
    {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
