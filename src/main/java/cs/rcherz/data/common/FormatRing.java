package cs.rcherz.data.common;

import cs.android.json.CSJSONData;

/**
 * A ring of a target face: the score it gives, its diameter and its colours by name.
 */
public class FormatRing extends CSJSONData
{
    public String value()
    {
        return getString("value");
    }

    public float diameterMM()
    {
        return Float.parseFloat(getString("diameterMM"));
    }

    public String fillColor()
    {
        return getString("fillColor");
    }

    public String strokeColor()
    {
        return getString("strokeColor");
    }
}
