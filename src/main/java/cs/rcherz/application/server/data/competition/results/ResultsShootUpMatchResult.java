/*
 * Represents one competitor's entry in a shoot-up match. It reads the name, final result, winner
 * flag, photo URL, qualification position and target number straight from the backing data. The
 * end-by-end results are turned into ResultsCategoryRoundEndResult objects once and kept in
 * _endData. It implements CSSearch and CSUser so it can be searched and shown as a user.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.java.lang.CSSearch;
import cs.java.lang.CSUser;
import cs.rcherz.data.main.ServerData;

public class ResultsShootUpMatchResult extends ServerData
        implements CSSearch, CSUser {

    private CSList<ResultsCategoryRoundEndResult> _endData;

    public String firstName() {
        return getString("first_name");
    }

    public String lastName() {
        return getString("last_name");
    }

    public String finalResult() {
        return getString("final_result");
    }

    public String resultId() {
        return getString("id");
    }

    public boolean isWinner() {
        return getBool("is_winner");
    }

    public String photoUrl() {
        return getString("photo_url");
    }

    public String qualPosition() {
        return getString("qual_position");
    }

    public String targetNumber() {
        return getString("target_number");
    }

    public CSList<ResultsCategoryRoundEndResult> endData() {
        // The list is built from the "end_data" key on the first call and reused on later calls.
        // If it still counts as unset by CSLang.no, the next call builds it again.
        if (CSLang.no(_endData))
            _endData = createList(ResultsCategoryRoundEndResult.class, "end_data");
        return _endData;
    }

    @Override
    public String searchString() {
        // userName() is used so that both the first name and the last name can be searched,
        // followed by the user id and the result id.
        return CSLang.stringf("%s %s %s", userName(), userId(), resultId());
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
