/*
 * Matches section of elimination final rounds, loaded from the "MATCHES" entry. phases() gives
 * three levels, one list per phase holding lists of results, while matches() gives two levels from
 * the "matches" array; both are built once and cached.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.android.json.CSJSONType;
import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ResultsEliminationCategoryFinalRoundMatches extends ServerData
{
    private CSList<CSList<ResultsEliminationCategoryFinalRoundResult>> _matches;
    private CSList<CSList<CSList<ResultsEliminationCategoryFinalRoundResult>>> _phases;

    public String levelName()
    {
        return getString("levelName");
    }

    public CSList<CSList<CSList<ResultsEliminationCategoryFinalRoundResult>>> phases()
    {
        if (no(_phases))
            return _phases = loadPhases();

        return _phases;
    }

    /**
     * Starts a fresh list and converts each element of "phases", which must itself be an array of
     * arrays, into a list of result lists.
     */
    private CSList<CSList<CSList<ResultsEliminationCategoryFinalRoundResult>>> loadPhases()
    {
        _phases = list();

        for (final CSJSONType phase : iterate(getArray("phases")))
        {
            _phases.add(createListOfList(ResultsEliminationCategoryFinalRoundResult.class, phase.asArray()));
        }

        return _phases;
    }

    public CSList<CSList<ResultsEliminationCategoryFinalRoundResult>> matches()
    {
        if (no(_matches))
            return _matches = createListOfList(ResultsEliminationCategoryFinalRoundResult.class, "matches");

        return _matches;
    }
}
