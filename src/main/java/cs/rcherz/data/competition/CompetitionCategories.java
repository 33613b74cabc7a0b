/*
 * Holds a competition's categories, each with its results, together with the competition itself.
 * All of them are parsed lazily from the loaded JSON and cached. Lookups walk every category's
 * results in order and return the first match, or null when nothing matches.
 */
package cs.rcherz.data.competition;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.results.Result;

import static cs.java.lang.CSLang.*;

public class CompetitionCategories extends ServerData {
    private CSList<CompetitionCategory> _categories;
    private Competition _competition;

    @Override
    public void load(CSJSONData object) {
        // Clearing both caches after loading makes the next access parse the new JSON instead of
        // returning rows from the previous load.
        super.load(object);
        _categories = null;
        _competition = null;
    }

    public CSList<CompetitionCategory> categories() {
        if (no(_categories)) return _categories = createList(CompetitionCategory.class, "categories");
        return _categories;
    }

    public Competition competition() {
        if(no(_competition)) return _competition = load(new Competition(), "competition");
        return _competition;
    }

    public CompetitionCategoryResult findResult(String id) {
        for (CompetitionCategory c : categories())
            for (CompetitionCategoryResult r : c.results())
                if (equal(r.id(), id))
                    return r;
        return null;
    }

    public CompetitionCategoryResult findResultByUser(String userID) {
        for (CompetitionCategory c : categories())
            for (CompetitionCategoryResult r : c.results())
                if (equal(r.userId(), userID))
                    return r;
        return null;
    }

    public CompetitionCategoryResult updateCategoryResult(Result result) {
        // Copies the result's values into the row found by the same id and returns that row.
        return findResult(result.id()).loadFrom(result);
    }

    public boolean scoringActive() { return getBoolean("scoringActive"); }
}
