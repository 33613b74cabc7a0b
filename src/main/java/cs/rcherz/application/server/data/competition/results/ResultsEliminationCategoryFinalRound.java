/*
 * One elimination level of a category's final rounds. Besides plain fields it builds two cached
 * lists: orderedResults as nested lists, and fieldResults sorted by the comparator below.
 * isLevel() lets ResultsEliminationFinalRounds drop the "FINAL ORDER" and "MATCHES" entries from
 * its level list, and max() and secondMax() read the endParams map.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.java.collections.CSMap;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ResultsEliminationCategoryFinalRound extends ServerData
{
    private CSList<ResultsEliminationCategoryFinalRoundResult> _fieldResults;
    private CSList<CSList<ResultsEliminationCategoryFinalRoundResult>> _orderedResults;

    public String levelName()
    {
        return getString("levelName");
    }

    public String numberOfCouples()
    {
        return getString("numberOfCouples");
    }

    public Integer winnersCount()
    {
        return getInteger("winnersCount");
    }

    public CSMap<String, String> endParams()
    {
        return getMap("endParams"); // max, second_max
    }

    public CSList<String> distanceHeaders()
    {
        return getList("distanceHeaders");
    }

    public CSList<CSList<ResultsEliminationCategoryFinalRoundResult>> orderedResults()
    {
        if (no(_orderedResults))
            return _orderedResults = createListOfList(ResultsEliminationCategoryFinalRoundResult.class, "orderedResults");

        return _orderedResults;
    }

    /**
     * Sort order: when both rows have a final result, the higher final result comes first (e.g.
     * "6" before "4"); otherwise when both have a position, the higher position number comes first
     * ("3" before "1"); otherwise a row with a position goes before one without, and two rows
     * without either compare equal. Values are parsed with asInt; the sorted list is cached in the
     * field.
     */
    public CSList<ResultsEliminationCategoryFinalRoundResult> fieldResults()
    {
        if (no(_fieldResults))
            return _fieldResults = sort(createListByObject(ResultsEliminationCategoryFinalRoundResult.class, "fieldResults"), (v1, v2) -> {
                if (is(v1.finalResult()) && is(v2.finalResult()))
                    return asInt(v2.finalResult()).compareTo(asInt(v1.finalResult()));

                if (is(v1.position()) && is(v2.position()))
                    return asInt(v2.position()).compareTo(asInt(v1.position()));

                if (is(v1.position()))
                    return -1;

               return is(v2.position()) ? 1 : 0;
            });

        return _fieldResults;
    }

    boolean isLevel()
    {
        return !"FINAL ORDER".equals(levelName()) && !"MATCHES".equals(levelName());
    }

    public String max()
    {
        return CSMap.value(endParams(), "max");
    }

    public String secondMax()
    {
        return CSMap.value(endParams(), "second_max");
    }
}
