/*
 * Holds one list row: either a category alone or a category together with one of its results.
 */
package cs.rcherz.view.competition;

import cs.rcherz.data.competition.CompetitionCategory;
import cs.rcherz.data.competition.CompetitionCategoryResult;

import static cs.java.lang.CSLang.is;

public class CompetitionUsersRow {
    final CompetitionCategory category;
    public final CompetitionCategoryResult result;

    CompetitionUsersRow(CompetitionCategory c) {
        category = c;
        result = null;
    }

    CompetitionUsersRow(CompetitionCategory c, CompetitionCategoryResult r) {
        category = c;
        result = r;
    }

    /**
     * Returns 0 for a row built with only a category and 1 for a row built with a result.
     */
    int getRowType() {
        return is(result) ? 1 : 0;
    }
}
