/*
 * Loads the rounds of a team head-to-head elimination category. All loading and display behaviour
 * comes from ResultsRoundsController. Only the request differs: it asks the competition server for
 * team elimination rounds, using the competition id and the category key.
 */
package cs.rcherz.application.view.competition.results.TeamElimination;

import cs.android.rpc.CSResponse;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.competition.results.ResultsCategoryItem;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.view.competition.results.CompetitionResultsCategoryController;
import cs.rcherz.application.view.competition.results.Rounds.ResultsRoundsController;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.competition.Competition;

public class ResultsTeamEliminationController extends ResultsRoundsController {

    /**
     * Kept alongside the copy passed to super, because sendLoadRequest reads the competition id
     * and category key from these two fields.
     */
    private Competition _competition;
    private ResultsCategoryItem _categoryItem;

    public ResultsTeamEliminationController(CompetitionResultsCategoryController parent, Competition competition, ResultsCategoryItem category) {
        super(parent, competition, category);
        _competition = competition;
        _categoryItem = category;
    }

    @Override
    protected CSResponse<ListData<ResultsEliminationFinalRounds>> sendLoadRequest() {
        return AppModel.model()
                .server()
                .competition()
                .loadH2HTeamEliminationRounds(_competition.id(), _categoryItem.key());
    }
}
