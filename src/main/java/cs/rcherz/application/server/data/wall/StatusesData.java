package cs.rcherz.application.server.data.wall;

import cs.android.json.CSJSONType;
import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.iterate;
import static cs.java.lang.CSLang.list;

/**
 * Wraps a server response whose "statuses" array is turned into Status objects on demand.
 */
public class StatusesData extends ServerData {

    /**
     * Builds a new list with new Status instances on every call. Comments or photos added to
     * earlier results are not kept.
     */
    public CSList<Status> getStatuses() {
        CSList<Status> statuses = list();
        for(CSJSONType status:iterate(getArray("statuses"))) {
            Status newStatus = new Status();
            newStatus.load(status.asObject());
            statuses.add(newStatus);
        }
        return statuses;
    }
}
