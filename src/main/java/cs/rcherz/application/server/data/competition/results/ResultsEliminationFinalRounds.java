/*
 * Wraps the "finalRounds" object of elimination results. matches() and finalOrder() load its
 * "MATCHES" and "FINAL_ORDER" entries, while levelFinalRounds() turns every entry into a round,
 * keeps only rounds up to the last scored one and drops the non-level entries. All three views are
 * cached after first use.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.android.json.CSJSONObject;
import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ResultsEliminationFinalRounds extends ServerData
{
    private CSList<ResultsEliminationCategoryFinalRound> _levelFinalRounds;
    private ResultsEliminationCategoryFinalRoundMatches _matches;
    private ResultsEliminationCategoryFinalRoundFinalOrder _order;

    private CSJSONObject finalRoundsObject()
    {
        return getObject("finalRounds");
    }

    private String lastScoredRoundIdx()
    {
        return getString("lastScoredRoundIdx");
    }

    public ResultsEliminationCategoryFinalRoundMatches matches()
    {
        if (no(_matches))
            return _matches = load(new ResultsEliminationCategoryFinalRoundMatches(), getObject(finalRoundsObject(), "MATCHES"));

        return _matches;
    }

    public ResultsEliminationCategoryFinalRoundFinalOrder finalOrder()
    {
        if (no(_order))
            return _order = load(new ResultsEliminationCategoryFinalRoundFinalOrder(), getObject(finalRoundsObject(), "FINAL_ORDER"));

        return _order;
    }

    public CSList<ResultsEliminationCategoryFinalRound> levelFinalRounds()
    {
        if (is(_levelFinalRounds))
            return _levelFinalRounds;

        // Sorted by winnersCount, largest first, so the walk below starts from the round with the
        // fewest winners.
        _levelFinalRounds = sort(createListByObject(ResultsEliminationCategoryFinalRound.class, finalRoundsObject()), (v1, v2) -> compare(v2.winnersCount(), v1.winnersCount()));

        // Rounds are collected from the tail until the one whose key equals lastScoredRoundIdx,
        // then removed: with counts 16, 8, 4, 2 and the 8 round last scored, the 4 and 2 rounds
        // go. If no key matches, every round is collected and the list ends empty.
        final CSList<ResultsEliminationCategoryFinalRound> beforeLatest = list();
        for (final ResultsEliminationCategoryFinalRound finalRound : iterate(_levelFinalRounds).reverse())
        {
            if (equal(finalRound.key(), lastScoredRoundIdx()))
                break;
            beforeLatest.add(finalRound);
        }

        if (set(beforeLatest))
            _levelFinalRounds.removeAll(beforeLatest);

        // Next, rounds whose level name is "FINAL ORDER" or "MATCHES" are dropped through
        // isLevel().
        final CSList<ResultsEliminationCategoryFinalRound> nonLevelRounds = list();
        for (final ResultsEliminationCategoryFinalRound round : iterate(_levelFinalRounds))
        {
            if (!round.isLevel())
                nonLevelRounds.add(round);
        }
        if (set(nonLevelRounds))
            _levelFinalRounds.removeAll(nonLevelRounds);

        return _levelFinalRounds;
    }

    /**
     * Linear search by level name among the kept level rounds; returns null when none matches.
     */
    public ResultsEliminationCategoryFinalRound findStandardFinalRound(final String levelName)
    {
        if (is(levelFinalRounds()))
        {
            for (final ResultsEliminationCategoryFinalRound finalRound : levelFinalRounds())
            {
                if (equal(finalRound.levelName(), levelName))
                    return finalRound;
            }
        }

        return null;
    }

    public boolean hasMatchesPhases()
    {
        return is(matches()) && set(matches().phases());
    }
}
