/*
 * Read-only view of an award record, returning its competition name, date, competition id and
 * image as raw strings from same-named keys of the server data.
 */
package cs.rcherz.application.server.data.awards;

import cs.rcherz.data.main.ServerData;

public class Award extends ServerData {

    public String competitionName() {
        return getString("competitionName");
    }

    public String date() {
        return getString("date");
    }

    public String competitionId() {
        return getString("competitionId");
    }

    public String awardImage() {
        return getString("awardImage");
    }
}
