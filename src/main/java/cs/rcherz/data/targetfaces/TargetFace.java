package cs.rcherz.data.targetfaces;

import cs.rcherz.data.common.FormatRing;
import cs.rcherz.data.main.ServerData;
import cs.java.collections.CSList;

import static cs.java.lang.CSLang.no;

/**
 * A target face: its rings from the outermost to the innermost, and what an X scores.
 */
public class TargetFace extends ServerData
{
    private CSList<FormatRing> _rings;

    public String id()
    {
        return getString("id");
    }

    public String XValue()
    {
        return getString("XValue");
    }

    public CSList<FormatRing> rings()
    {
        if (no(_rings)) _rings = createList(FormatRing.class, "rings");
        return _rings;
    }
}
