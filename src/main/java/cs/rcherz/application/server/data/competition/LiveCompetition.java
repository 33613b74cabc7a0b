/*
 * Read-only view of a live competition entry. The identity, icon, country and participant count
 * come from same-named keys, while url() reads liveResultsUrl. An instance can be built empty or
 * around an existing map through the second constructor.
 */
package cs.rcherz.application.server.data.competition;

import cs.java.collections.CSMap;
import cs.rcherz.data.main.ServerData;

public class LiveCompetition extends ServerData {

    public LiveCompetition() {
    }

    public LiveCompetition(CSMap data) {
        super(data);
    }

    public String id() {
        return getString("id");
    }

    public String name() {
        return getString("name");
    }

    public String iconUrl() {
        return getString("iconUrl");
    }

    public String countryCode() {
        return getString("countryCode");
    }

    public String countryName() {
        return getString("countryName");
    }

    public String url() {
        return getString("liveResultsUrl");
    }

    /**
     * The count is returned as the stored string and is not parsed.
     */
    public String participantsCount() {
        return getString("participantsCount");
    }

}
