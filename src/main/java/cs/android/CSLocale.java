package cs.android;

import java.util.Arrays;
import java.util.Locale;

/**
 * Units of the device's locale.
 */
public final class CSLocale
{
    private CSLocale()
    {
    }

    /**
     * Every country but the three that keep imperial units.
     */
    public static boolean isMetric()
    {
        return !Arrays.asList("US", "LR", "MM").contains(Locale.getDefault().getCountry());
    }

    public static double fromCelsiusToLocale(int celsius)
    {
        return isMetric() ? celsius : celsius * 9.0 / 5 + 32;
    }

    public static double fromFahrenheitToLocale(int fahrenheit)
    {
        return isMetric() ? (fahrenheit - 32) * 5.0 / 9 : fahrenheit;
    }
}
