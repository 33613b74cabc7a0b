/*
 * Groups a day's distances, which are built lazily from the "distances" array, and finds one by id
 * with a linear scan that returns null when nothing matches.
 */
package cs.rcherz.data.results;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ResultDay extends ServerData {

    private CSList<ResultDistance> _distances;

    public CSList<ResultDistance> distances() {
        if (no(_distances)) {
            _distances = createList(ResultDistance.class, "distances");
        }
        return _distances;
    }

    public ResultDistance findDistance(String id) {
        for (ResultDistance distance : distances()) {
            if (equal(distance.id(), id)) {
                return distance;
            }
        }
        return null;
    }

    public String id() {
        return getString("id");
    }

    public String name() {
        return getString("name");
    }
}
