/*
 * Represents one team in a team qualification category. It is a ListData whose members are
 * ResultsTeamQualificationCategoryResult objects, and it also carries the team's name and final
 * result.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.rcherz.data.common.ListData;

public class ResultsTeamQualificationCategoryResults extends ListData<ResultsTeamQualificationCategoryResult> {
    public ResultsTeamQualificationCategoryResults() {
        // Tells ListData which key holds the member array and which class to create for each
        // element.
        super("results", ResultsTeamQualificationCategoryResult.class);
    }

    public String name() {
        return getString("name");
    }

    public String finalResult() {
        return getString("final_result");
    }
}
