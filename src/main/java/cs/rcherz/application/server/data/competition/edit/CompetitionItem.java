/*
 * List entry for a competition, read from snake_case keys, plus a format name taken from the first
 * of its divisions.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class CompetitionItem extends ServerData {

    public String id() {
        return getString("id");
    }

    public String iconUrl() {
        return getString("iconUrl");
    }

    public String country() {
        return getString("country_name");
    }

    public String name() {
        return getString("name");
    }

    public String startDate() {
        return getString("start_date");
    }

    /**
     * Follows divisions[0].format_name. Any exception on the way, such as a missing or empty
     * divisions array, is logged through warn and becomes an empty string.
     */
    public String formatName() {
        try {
            return getArray("divisions").getObject(0).getString("format_name");
        } catch (Exception e) {
            warn(e);
            return "";
        }
    }

}
