/*
 * Builds the JSON save payload for a result. Each day becomes an object with dayId and one flat
 * "ends" array that holds the ends of all its distances in order. Each end carries its distanceId,
 * its position within that distance, and its arrows' index, value and x/y. createLocation adds the
 * model's current latitude and longitude, and subclasses combine these pieces.
 */
package cs.rcherz.data.results;

import cs.android.json.CSJSON;
import cs.android.json.CSJSONArray;
import cs.android.json.CSJSONObject;
import cs.android.viewbase.CSContextController;
import cs.java.collections.CSIteration;
import cs.rcherz.model.main.RcherzModel;

import static cs.java.lang.CSLang.*;

public abstract class ResultSaveBase extends CSContextController {

    protected Result _result;

    public ResultSaveBase(Result result) {
        _result = result;
    }

    private CSJSONObject createArrowSave(ResultArrow arrow) {
        CSJSONObject object = CSJSON.createJSONObject();
        object.put("index", arrow.arrowIndex());
        object.put("value", arrow.value());
        object.put("x", arrow.x());
        object.put("y", arrow.y());
        return object;
    }

    protected CSJSONArray createDays() {
        CSJSONArray days = CSJSON.createArray();

        for (ResultDay d : _result.days()) {
            days.add(createDaySave(d));
        }

        return days;
    }

    private CSJSONObject createDaySave(ResultDay day) {
        CSJSONObject dayObj = CSJSON.createJSONObject();

        CSJSONArray ends = CSJSON.createArray();

        dayObj.put("dayId", day.id());

        dayObj.put("ends", ends);

        for (ResultDistance d : day.distances()) {
            // The iteration object supplies each end's position within its own distance, so the
            // numbering restarts at 0 for every distance.
            CSIteration<ResultEnd> iteration = iterate(d.ends());
            for (ResultEnd e : iteration) {
                CSJSONObject end = createEndSave(d, e, iteration.index());
                if (is(end)) {
                    ends.add(end);
                }
            }
        }

        return dayObj;
    }

    private CSJSONObject createEndSave(ResultDistance distance, ResultEnd end, int endIndex) {
        CSJSONObject endObj = CSJSON.createJSONObject();

        endObj.put("distanceId", distance.id());
        // The index sent is the loop position passed in, not the end's stored "endIndex" value.
        endObj.put("endIndex", endIndex);
        CSJSONArray arrows = CSJSON.createArray();

        for (ResultArrow a : end.arrows()) {
            arrows.add(createArrowSave(a));
        }

        endObj.put("arrows", arrows);

        return endObj;
    }

    protected CSJSONObject createLocation() {
        CSJSONObject location = CSJSON.createJSONObject();
        location.put("latitude", RcherzModel.model().location().latitude());
        location.put("longitude", RcherzModel.model().location().longitude());
        return location;
    }
}
