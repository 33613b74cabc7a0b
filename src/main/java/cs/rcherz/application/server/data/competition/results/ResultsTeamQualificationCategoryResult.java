/*
 * Reads one team member's qualification row: name, final result, max, position and per-distance
 * data. It exposes the row to search and user display through CSSearch and CSUser. Nothing is
 * cached; every accessor reads the backing data when called.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.java.lang.CSSearch;
import cs.java.lang.CSUser;
import cs.rcherz.data.main.ServerData;

public class ResultsTeamQualificationCategoryResult extends ServerData
        implements CSSearch, CSUser {

    public String firstName() {
        return getString("first_name");
    }

    public String lastName() {
        return getString("last_name");
    }

    public String finalResult() {
        return getString("final_result");
    }

    public String max() {
        return getString("max");
    }

    public String position() {
        return getString("position");
    }

    public CSList<CSList> distanceData() {
        // Returns the nested list as it is stored under "distance_data"; the inner lists are raw
        // CSList values.
        return getList("distance_data");
    }

    @Override
    public String searchString() {
        // The final result is part of the search text, so a query on a score can match this row as
        // well as a query on a name or a user id.
        return CSLang.stringf("%s %s %s",
                userName(),
                finalResult(),
                userId());
    }

    @Override
    public String userId() {
        return getString("user_id");
    }

    @Override
    public String userName() {
        return CSLang.stringf("%s %s", firstName(), lastName());
    }

}
