/*
 * One qualification category of results: info() loads the "info" object and results() the
 * "results" array, each built on first request and then returned from its field.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ResultsQualificationCategory extends ServerData
{
    private ResultsQualificationCategoryInfo _info;
    private CSList<ResultsQualificationCategoryResult> _results;

    public ResultsQualificationCategoryInfo info()
    {
        if (no(_info))
            return _info = load(new ResultsQualificationCategoryInfo(), "info");

        return _info;
    }

    public CSList<ResultsQualificationCategoryResult> results()
    {
        if (no(_results))
            return _results = createList(ResultsQualificationCategoryResult.class, "results");

        return _results;
    }
}
