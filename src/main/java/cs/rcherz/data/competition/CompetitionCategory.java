/*
 * One competition category with its result rows and its info block, each parsed from its JSON key
 * on first access and then cached.
 */
package cs.rcherz.data.competition;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class CompetitionCategory extends ServerData {
    private CSList<CompetitionCategoryResult> _results;
    private CompetitionCategoryInfo _info;


    public CSList<CompetitionCategoryResult> results() {
        if (no(_results)) _results = createList(CompetitionCategoryResult.class, "results");
        return _results;
    }

    public CompetitionCategoryInfo info() {
        if(no(_info)) _info = load(new CompetitionCategoryInfo(), "info");
        return _info;
    }

    /**
     * These setters replace only the cached objects; no JSON key is written.
     */
    public void setInfo(CompetitionCategoryInfo value) { _info = value;  }
    public void setResults(CSList<CompetitionCategoryResult> value) { _results = value;  }
}
