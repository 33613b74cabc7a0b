/*
 * Holds one team qualification category. distanceInfo returns the raw list stored under
 * "distanceInfo". The team results are built once and cached.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.data.main.ServerData;

public class ResultsTeamQualificationCategory extends ServerData {

    public CSList distanceInfo() {
        return getList("distanceInfo");
    }

    public CSList<ResultsTeamQualificationCategoryResults> results() {
        if (CSLang.no(_results))
            _results = createList(ResultsTeamQualificationCategoryResults.class, "results");
        return _results;
    }

    private CSList<ResultsTeamQualificationCategoryResults> _results;
}
