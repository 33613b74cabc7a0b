/*
 * Wraps one qualification result row from server data and reads each field by its key through the
 * ServerData getters. It also exposes the row to search and user-listing code through CSSearch and
 * CSUser. No value is cached here, so each accessor reads the backing data again when it is
 * called.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.java.lang.CSSearch;
import cs.java.lang.CSUser;
import cs.rcherz.data.main.ServerData;

public class ResultsQualificationCategoryResult extends ServerData
        implements CSSearch, CSUser {

    public String resultId() {
        return getString("id");
    }

    @Override
    public String userId() {
        return getString("user_id");
    }

    @Override
    public String userName() {
        // The first name and last name are joined with a single space between them.
        return CSLang.stringf("%s %s", firstName(), lastName());
    }

    public String position() {
        return getString("position");
    }

    public String firstName() {
        return getString("first_name");
    }

    public String lastName() {
        return getString("last_name");
    }

    public String clubName() {
        return getString("archery_club_name");
    }

    public String sessionName() {
        return getString("session_name");
    }

    public String targetNumber() {
        // The raw text is kept only when CSLang.set accepts its integer value from CSLang.asInt;
        // otherwise the method returns an empty string instead of the raw value.
        String number = getString("target_number");
        return CSLang.set(CSLang.asInt(number)) ? number : "";
    }

    public String targetPosition() {
        return getString("target_position");
    }

    // e.g. [[15,11,14,15],[18,14,15,13],['','',13,13],['','','',11]]
    public CSList<CSList<String>> distanceData() {
        return getList("distance_data");
    }

    public CSList maxData() {
        return getList("max_data");
    }

    public CSList almostMaxData() {
        return getList("almost_max_data");
    }

    public String finalResult() {
        return getString("final_result");
    }

    public String hits() {
        return getString("rda_count");
    }

    @Override
    public String searchString() {
        // Fields are separated by spaces, except that the target number and target position are
        // joined with no space between them. For example, "12" and "A" give "12A" in the search
        // text.
        return CSLang.stringf("%s %s %s %s %s %s %s%s %s",
                firstName(),
                lastName(),
                userId(),
                resultId(),
                clubName(),
                sessionName(),
                targetNumber(), targetPosition(), finalResult());
    }
}
