/*
 * Represents one end of a distance, with arrows parsed lazily from "detailedArrowResults". endSum
 * is written by calculateSum or by the single-arrow shoot-off constructor. The edit-lock timing is
 * kept in "lastEditTime": onEditFinished stamps the current time once any arrow has a value, and
 * isLockIntervalPassed reports whether the given number of seconds has elapsed since that stamp.
 */
package cs.rcherz.data.results;

import cs.android.json.CSJSON;
import cs.android.json.CSJSONData;
import cs.android.json.CSJSONType;
import cs.java.collections.CSList;
import cs.rcherz.data.targetfaces.TargetFace;

import java.util.Date;

import static cs.java.lang.CSLang.*;

public class ResultEnd extends CSJSONData {
    private CSList<ResultArrow> _arrows;
    private String _endLabel;

    public ResultEnd() {
    }

    /**
     * Wraps one arrow as a shoot-off end. The arrow's value becomes the sum, and the label is
     * fixed to "ShootOff" instead of a number.
     */
    public ResultEnd(ResultArrow arrow){
        endSum(asInt(arrow.value()));
        _endLabel = "ShootOff";
        put("detailedArrowResults", CSJSON.createArray(arrow.asJSONObject()));
    }

    public void clearEditFinished() {
        clear("lastEditTime");
    }

    private void setLastEditTime(long time) {
        put("lastEditTime", time);
    }

    public CSList<ResultArrow> arrows() {
        if (no(_arrows)) {
            _arrows = list();
            for (CSJSONType arrow : getArray("detailedArrowResults")) {
                _arrows.add(load(new ResultArrow(), arrow.asObject()));
            }
        }

        return _arrows;
    }

    public void calculateSum(TargetFace targetFace) {
        int sum = 0;
        for (ResultArrow arrow : arrows()) {
            // An "X" arrow scores the target face's X value. For example, with an X value of 10,
            // the arrows "X", "9" and "7" give 26.
            sum += asInt("X".equals(arrow.value())
                    ? targetFace.XValue()
                    : arrow.value());
        }

        endSum(sum);
    }

    public int endIndex() {
        return getInteger("endIndex");
    }

    public String endLabel() {
        // Without a fixed label, the zero-based index is shown one-based. The int addition runs
        // before the string concatenation, so index 0 gives "1", not "01".
        return is(_endLabel) ? _endLabel : endIndex() + 1 + "";
    }

    public int endSum() {
        return getInteger("endSum");
    }

    private void endSum(int sum) {
        put("endSum", sum);
    }

    public boolean isEmptyResults() {
        for (ResultArrow a : arrows()) {
            if (a.isValueSet()) {
                return false;
            }
        }

        return true;

    }

    /**
     * Returns false when no edit time has been stored or no interval is given. Otherwise, with an
     * edit at 1,000 ms and a 30 s interval, it turns true once the clock passes 31,000 ms.
     */
    public boolean isLockIntervalPassed(Integer intervalSeconds) {
        if (no(lastEditTime())) {
            return false;
        }

        if (no(intervalSeconds)) {
            return false;
        }

        return new Date().after(new Date(lastEditTime() + intervalSeconds * 1000));
    }

    public boolean isAllResultsSet() {
        for (ResultArrow a : arrows()) {
            if (!a.isValueSet()) {
                return false;
            }
        }

        return true;
    }

    public boolean isSomeResultSet() {
        for (ResultArrow a : arrows()) {
            if (a.isValueSet()) {
                return true;
            }
        }

        return false;
    }

    public Long lastEditTime() {
        return getLong("lastEditTime");
    }

    public void onEditFinished() {
        // An end with no arrow values gets no timestamp, so it never starts the lock interval.
        if (isSomeResultSet()) {
            setLastEditTime(currentTime());
        }
    }
}
