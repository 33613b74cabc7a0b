/*
 * One shoot-off entry of an elimination result: id, end index and end sum as strings, plus the
 * arrows from "detailedArrowResults", built into ResultArrow objects on first request and kept.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.results.ResultArrow;

import static cs.java.lang.CSLang.*;

public class ResultsCategoryRoundResultShootOff extends ServerData
{
    private CSList<ResultArrow> _detailedArrowResults;

    public String id()
    {
        return getString("id");
    }

    public String endIndex()
    {
        return getString("endIndex");
    }

    public String endSum()
    {
        return getString("endSum");
    }

    /**
     * shootOutText() in the elimination result class reads these arrows in list order.
     */
    public CSList<ResultArrow> arrowResults()
    {
        if (no(_detailedArrowResults))
            return _detailedArrowResults = createList(ResultArrow.class, "detailedArrowResults");

        return _detailedArrowResults;
    }
}
