/*
 * Represents one distance of a result as a list of ends. Its sum is derived from them:
 * calculateSum adds each end's stored endSum and writes the total back to "sum". A distance with
 * id "1" is treated as a shoot-off, which Result excludes from the final total.
 */
package cs.rcherz.data.results;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.targetfaces.TargetFace;

import static cs.java.lang.CSLang.*;

public class ResultDistance extends ServerData {

    private CSList<ResultEnd> _ends;
    private DistanceMaxAndAlmostMax _maxAndAlmostMax;

    /**
     * Uses each end's stored endSum as it is; it does not recompute end sums from their arrows.
     */
    public int calculateSum() {
        int sum = 0;
        for (ResultEnd end : ends()) {
            sum += end.endSum();
        }

        sum(sum);

        return sum;
    }

    public CSList<ResultEnd> ends() {
        if (no(_ends)) {
            _ends = createList(ResultEnd.class, "ends");
        }

        return _ends;
    }

    public boolean isShootOff() {
        return equal("1", id());
    }

    public String id() {
        return getString("id");
    }

    /**
     * Writing a new sum also drops the held _maxAndAlmostMax value.
     */
    private void sum(Integer s) {
        put("sum", s);
        _maxAndAlmostMax = null;
    }

    public Integer sum() {
        return getInteger("sum");
    }

    public String targetFaceID() {
        return getString("targetFaceId");
    }

    public String typeName() {
        // Takes the name's text before the first space; a name such as "70m Outdoor" gives "70m".
        return first(name().split(" "));
    }

    public String name() {
        return getString("name");
    }

    /**
     * Returns true as soon as any arrow in any end reports a placed position.
     */
    public boolean hasSomeArrowPosition() {
        for (ResultEnd end : ends()) {
            for (ResultArrow arrow : end.arrows()) {
                if (arrow.isPlaced()) {
                    return true;
                }
            }
        }
        return false;
    }

    public DistanceMaxAndAlmostMax countMaxAndAlmostMax(TargetFace face) {
        return new DistanceMaxAndAlmostMax(this, face);
    }
}
