/*
 * Final-order section of the elimination final rounds, loaded from the "FINAL_ORDER" entry;
 * summaries() turns "resultSummaries" into summary objects once and reuses them.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ResultsEliminationCategoryFinalRoundFinalOrder extends ServerData
{
    CSList<ResultsFinalRoundFinalOrderResultSummary> _summaries;

    public String levelName()
    {
        return getString("levelName");
    }

    public CSList<ResultsFinalRoundFinalOrderResultSummary> summaries()
    {
        if (no(_summaries))
            return _summaries = createList(ResultsFinalRoundFinalOrderResultSummary.class, "resultSummaries");

        return _summaries;
    }
}
