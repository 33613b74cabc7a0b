/*
 * Holds shoot-up results. The result summaries and the nested match lists are each built on first
 * access and then cached in a field. hasData reports whether either of them holds anything.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.data.main.ServerData;

public class ResultsShootUp extends ServerData {

    public CSList<ResultsShootUpResultSummary> summaries() {
        if (CSLang.no(_resultSummaries))
            _resultSummaries = createList(ResultsShootUpResultSummary.class, "resultSummaries");
        return _resultSummaries;
    }

    public CSList<CSList<ResultsShootUpMatchResult>> matches() {
        if (CSLang.no(_matches))
            _matches = createListOfList(ResultsShootUpMatchResult.class, "matches").reverse();
        return _matches;
    }

    private CSList<ResultsShootUpResultSummary> _resultSummaries;

    private CSList<CSList<ResultsShootUpMatchResult>> _matches;

    public boolean hasData() {
        // Returns true when summaries are set, or when the match list exists and CSLang.set
        // accepts its count.
        return CSLang.set(summaries()) ||
                (CSLang.is(matches()) && CSLang.set(matches().count()));
    }
}
