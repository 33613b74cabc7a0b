/*
 * Builds the landscape column-header row shown above results lists. It comes in three variants,
 * each a public row adapter: individual qualification, final-round field and team qualification.
 * Each constructor stores at most one controller, and each adapter reads its header data from one
 * specific controller. A caller must therefore use the adapter that matches the constructor it
 * called, as ResultsTeamQualificationController does with the team constructor and
 * TeamQualification. The qualification and field variants blank position and name and fill the two
 * max labels. The team variant fills position and name and hides the max columns. All three
 * rebuild the distances strip through loadData.
 */
package cs.rcherz.application.view.competition.results.common;

import android.view.View;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSRowAdapter;
import cs.android.viewbase.CSView;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRound;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRoundResult;
import cs.rcherz.application.server.data.competition.results.ResultsQualificationCategoryInfo;
import cs.rcherz.application.server.data.competition.results.ResultsQualificationCategoryResult;
import cs.rcherz.application.server.data.competition.results.ResultsTeamQualificationCategoryResults;
import cs.rcherz.application.view.competition.results.Qualification.ResultsQualificationController;
import cs.rcherz.application.view.competition.results.Rounds.ResultsRoundsLevelFieldController;
import cs.rcherz.application.view.competition.results.TeamQualification.ResultsTeamQualificationController;

public class ResultsLandHeaderRowView extends CSView<View> {
    /**
     * Ignores its row data and position. Every value comes from the qualification controller's
     * loaded info.
     */
    public CSRowAdapter<ResultsQualificationCategoryResult> Qualification = new CSRowAdapter<ResultsQualificationCategoryResult>(this) {
        @Override
        protected void onLoadRowData(ResultsQualificationCategoryResult data, int position) {
            // Works only when the ResultsQualificationController constructor was used. Otherwise
            // _qualificationController is null.
            ResultsQualificationCategoryInfo info = _qualificationController.data().info();

            ResultsLandHeaderRowView.this.invisible(R.id.results_landscape_header_row_position,
                    R.id.results_landscape_header_row_name);
            ResultsLandHeaderRowView.this.loadData(info.distances());
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_max).text(info.max());
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_almost_max).text(info.secondMax());
            // The final column carries no header text in this variant, so it is made invisible.
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_final).invisible();
        }
    };

    public CSRowAdapter<ResultsEliminationCategoryFinalRoundResult> RoundsField = new CSRowAdapter<ResultsEliminationCategoryFinalRoundResult>(this) {
        @Override
        protected void onLoadRowData(ResultsEliminationCategoryFinalRoundResult data, int position) {
            // Reads the round currently held by the rounds level field controller. This requires
            // the ResultsRoundsLevelFieldController constructor.
            ResultsEliminationCategoryFinalRound info = _finalRoundsLevelController.round();

            ResultsLandHeaderRowView.this.invisible(R.id.results_landscape_header_row_position,
                    R.id.results_landscape_header_row_name);
            // Uses the round's distanceHeaders list, where the qualification variant uses
            // info.distances.
            ResultsLandHeaderRowView.this.loadData(info.distanceHeaders());
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_max).text(info.max());
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_almost_max).text(info.secondMax());
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_final).invisible();
        }
    };

    public CSRowAdapter<ResultsTeamQualificationCategoryResults> TeamQualification = new CSRowAdapter<ResultsTeamQualificationCategoryResults>(this) {
        @Override
        protected void onLoadRowData(ResultsTeamQualificationCategoryResults data, int position) {
            // index() is zero-based, so one is added for display: index 0 shows "1".
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_position).text(CSLang.stringify(data.index() + 1));
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_name).text(data.name());
            // Distance labels come from the team controller's loaded category. This requires the
            // team constructor and a completed load, because data() stays null until then.
            ResultsLandHeaderRowView.this.loadData(_teamQualificationController.data().distanceInfo());
            // Hidden because the team adapter in ResultsLandRowView also hides its max and
            // almost-max columns, which keeps header and rows aligned.
            ResultsLandHeaderRowView.this.hide(R.id.results_landscape_header_row_max,
                    R.id.results_landscape_header_row_almost_max);
            ResultsLandHeaderRowView.this.view(R.id.results_landscape_header_row_final).text(data.finalResult());
        }
    };

    /**
     * The constructor that was used sets at most one of these three. The CSListController
     * constructor sets none of them.
     */
    private ResultsQualificationController _qualificationController;
    private ResultsRoundsLevelFieldController _finalRoundsLevelController;
    private ResultsTeamQualificationController _teamQualificationController;

    public ResultsLandHeaderRowView(CSListController controller) {
        super(controller, layout(R.layout.results_landscape_header_row));
    }

    public ResultsLandHeaderRowView(ResultsQualificationController controller) {
        super(controller, layout(R.layout.results_landscape_header_row));
        _qualificationController = controller;
    }

    public ResultsLandHeaderRowView(ResultsRoundsLevelFieldController controller) {
        super(controller, layout(R.layout.results_landscape_header_row));
        _finalRoundsLevelController = controller;
    }

    public ResultsLandHeaderRowView(ResultsTeamQualificationController controller) {
        super(controller, layout(R.layout.results_landscape_header_row));
        _teamQualificationController = controller;
    }

    /**
     * Clears the container first, so binding the same view again does not append duplicate cells.
     * It then adds one dark distance cell per string, in list order.
     */
    private void loadData(CSList<String> distances) {
        view(R.id.results_landscape_header_row_distances).clearSubviews();
        for (String item : distances) {
            viewAsChildOf(R.id.results_landscape_header_row_distances, layout(R.layout.results_row_distance_dark))
                    .text(CSLang.stringify(item));
        }
    }
}
