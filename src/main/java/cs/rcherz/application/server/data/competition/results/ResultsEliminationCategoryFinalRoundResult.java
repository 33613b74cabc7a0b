/*
 * One competitor or team row in elimination results, read from snake_case keys. It serves user
 * lookup and search through userId(), userName() and searchString(), lazily builds end results and
 * shoot-offs, and turns the first shoot-off into a short text. The shoot-off list differs from the
 * others: its data arrives as a JSON string that is parsed before conversion.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.java.lang.CSSearch;
import cs.java.lang.CSUser;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.results.ResultArrow;

import static cs.java.lang.CSLang.*;

public class ResultsEliminationCategoryFinalRoundResult extends ServerData implements CSUser, CSSearch
{
    private CSList<ResultsCategoryRoundEndResult> _endResults;
    private CSList<ResultsCategoryRoundResultShootOff> _shootOff;

    public String position()
    {
        return getString("position");
    }

    public String resultId()
    {
        return getString("id");
    }

    public String firstName()
    {
        return getString("first_name");
    }

    public String teamName()
    {
        return getString("team_name");
    }

    public String lastName()
    {
        return getString("last_name");
    }

    public String clubName()
    {
        return getString("archery_club_name");
    }

    public CSList<ResultsCategoryRoundEndResult> endResults()
    {
        if (no(_endResults))
            return _endResults = createList(ResultsCategoryRoundEndResult.class, "endResults");

        return _endResults;
    }

    /**
     * The "shoot_off" field holds JSON text, so it is parsed with json() and read as an array
     * before each element becomes a shoot-off object; the list is then cached.
     */
    public CSList<ResultsCategoryRoundResultShootOff> shootOff()
    {
        if (no(_shootOff))
            return _shootOff = createList(ResultsCategoryRoundResultShootOff.class, json(getString("shoot_off")).asArray());

        return _shootOff;
    }

    public String finalResult()
    {
        return getString("final_result");
    }

    public String setSystemScore()
    {
        return getString("setSystemScore");
    }

    public String targetNumber()
    {
        return getString("target_number");
    }

    public String targetPosition()
    {
        return getString("target_position");
    }

    public boolean isWinner()
    {
        return getBool("is_winner");
    }

    public String sessionName()
    {
        return getString("session_name");
    }

    public CSList<String> maxData()
    {
        return getList("max_data");
    }

    public CSList<String> almostMaxData()
    {
        return getList("almost_max_data");
    }

    public CSList<CSList<String>> distanceData()
    {
        return getList("distance_data");
    }

    /**
     * Fields are separated by spaces except target number and target position, which are joined,
     * e.g. "12" and "A" give "12A" at the end.
     */
    @Override
    public String searchString()
    {
        return stringf("%s %s %s %s %s %s %s%s", firstName(), lastName(), userId(), resultId(), clubName(), sessionName(), targetNumber(), targetPosition());
    }

    @Override
    public String userId()
    {
        return getString("user_id");
    }

    @Override
    public String userName()
    {
        return stringf("%s %s", firstName(), lastName());
    }

    /**
     * Uses only the first shoot-off: starts with its end sum and a space, then appends a comma and
     * each arrow value, stopping at the first arrow without a value. For end sum "10" with arrows
     * "10" and "9" the result is "10 ,10,9"; with no shoot-off it is an empty string.
     */
    public String shootOutText()
    {
        final ResultsCategoryRoundResultShootOff shootOff = shootOff().first();
        if (is(shootOff))
        {
            String result = stringf("%s ", shootOff.endSum());
            for (ResultArrow arrow : shootOff.arrowResults())
            {
                if (!set(arrow.value()))
                    break;

                result = stringf("%s,%s", result, arrow.value());
            }

            return result;
        }

        return "";
    }
}
