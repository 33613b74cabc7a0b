/*
 * Counts once, at construction, the arrows over every end of a distance that score X or the face's
 * innermost ring value (max), and those that score the next ring out (almostMax).
 */
package cs.rcherz.data.results;

import cs.rcherz.data.common.FormatRing;
import cs.rcherz.data.targetfaces.TargetFace;

import static cs.java.lang.CSLang.equal;

/**
 * How many arrows of a distance hit the face's innermost ring (X counts too) and the next one.
 */
public class DistanceMaxAndAlmostMax
{
    public final int max;
    public final int almostMax;

    public DistanceMaxAndAlmostMax(ResultDistance distance, TargetFace face)
    {
        int rings = face.rings().size();
        // Rings run from outermost to innermost, so the last one is the innermost.
        FormatRing inner = face.rings().at(rings - 1);
        FormatRing next = face.rings().at(rings - 2);
        int max = 0, almostMax = 0;
        for (ResultEnd end : distance.ends())
            for (ResultArrow arrow : end.arrows())
            {
                // X counts as max whatever the ring values are: with inner "10" and next "9",
                // arrows X, 10, 9 and 8 give max 2 and almostMax 1.
                if ("X".equals(arrow.value()) || inner != null && equal(inner.value(), arrow.value())) max++;
                else if (next != null && equal(next.value(), arrow.value())) almostMax++;
            }
        this.max = max;
        this.almostMax = almostMax;
    }
}
