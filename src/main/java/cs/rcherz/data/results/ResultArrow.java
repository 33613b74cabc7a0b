package cs.rcherz.data.results;

import cs.android.json.CSJSONData;

import static cs.java.lang.CSLang.set;

/**
 * One arrow of an end: its score ("X", "M", a number, or "" when not entered) and, when placed on
 * the target, its x and y in dp from the centre at zoom 1.
 */
public class ResultArrow extends CSJSONData
{
    public int arrowIndex()
    {
        return getInteger("index");
    }

    public String value()
    {
        String value = getString("value");
        return value == null ? "" : value;
    }

    public void value(String value)
    {
        put("value", value);
    }

    public boolean isValueSet()
    {
        return set(value());
    }

    public Double x()
    {
        return coordinate("x");
    }

    public void x(Double x)
    {
        put("x", x);
    }

    public Double y()
    {
        return coordinate("y");
    }

    public void y(Double y)
    {
        put("y", y);
    }

    private Double coordinate(String key)
    {
        String value = getString(key);
        return set(value) ? Double.valueOf(value) : null;
    }

    public boolean isPlaced()
    {
        return x() != null && y() != null;
    }

    /**
     * Takes the arrow off the target; its value is set apart.
     */
    public void reset()
    {
        clear("x");
        clear("y");
    }
}
