/*
 * Compact portrait data row for results lists. Three public row adapters, built in the
 * constructor, share one layout with five columns: position, name, target, a secondary line and
 * the final result. Individual qualification fills all five, and its secondary line is an "after N
 * arrows" note. Final-round field rows hide position and put the club name on the secondary line.
 * Team qualification rows pick a member result by row position and hide target and the secondary
 * line. This layout has no distance or max columns.
 */
package cs.rcherz.application.view.competition.results.common;

import android.view.View;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSRowAdapter;
import cs.android.viewbase.CSView;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRoundResult;
import cs.rcherz.application.server.data.competition.results.ResultsQualificationCategoryResult;
import cs.rcherz.application.server.data.competition.results.ResultsTeamQualificationCategoryResult;
import cs.rcherz.application.server.data.competition.results.ResultsTeamQualificationCategoryResults;

public class ResultsPortRowView extends CSView<View> {

    public CSRowAdapter<ResultsQualificationCategoryResult> Qualification;
    public CSRowAdapter<ResultsEliminationCategoryFinalRoundResult> RoundsField;
    public CSRowAdapter<ResultsTeamQualificationCategoryResults> TeamQualification;

    public ResultsPortRowView(CSListController controller) {
        super(controller, layout(R.layout.results_portrait_row));

        Qualification = new CSRowAdapter<ResultsQualificationCategoryResult>(this) {
            @Override
            protected void onLoadRowData(ResultsQualificationCategoryResult data, int position) {
                ResultsPortRowView.this.view(R.id.results_portrait_row_position).text(data.position());
                // First and last name are joined with one space, as in the landscape row.
                ResultsPortRowView.this.view(R.id.results_portrait_row_name).text(CSLang.stringf("%s %s", data.firstName(), data.lastName()));
                // Target number and position are joined with a space, so 12 and B give "12 B".
                ResultsPortRowView.this.view(R.id.results_portrait_row_target).text(CSLang.stringf("%s %s", data.targetNumber(), data.targetPosition()));
                // Empty text, rather than a hidden column, when CSLang.set rejects hits read as an
                // int.
                ResultsPortRowView.this.view(R.id.results_portrait_row_after_arrows).text(CSLang.set(CSLang.asInt(data.hits())) ? CSLang.stringf("after %s arrows", data.hits()) : "");
                ResultsPortRowView.this.view(R.id.results_portrait_row_final).text(data.finalResult());
            }
        };

        RoundsField = new CSRowAdapter<ResultsEliminationCategoryFinalRoundResult>(this) {
            @Override
            protected void onLoadRowData(ResultsEliminationCategoryFinalRoundResult data, int position) {
                // Position text is set and then hidden, so field rows show no position.
                ResultsPortRowView.this.view(R.id.results_portrait_row_position).text(data.position()).hide();
                ResultsPortRowView.this.view(R.id.results_portrait_row_name).text(CSLang.stringf("%s %s", data.firstName(), data.lastName()));
                ResultsPortRowView.this.view(R.id.results_portrait_row_target).text(CSLang.stringf("%s %s", data.targetNumber(), data.targetPosition()));
                // The after-arrows column is reused to show the club name, because this layout has
                // no separate club column.
                ResultsPortRowView.this.view(R.id.results_portrait_row_after_arrows).text(data.clubName());
                ResultsPortRowView.this.view(R.id.results_portrait_row_final).text(data.finalResult());
            }
        };

        TeamQualification = new CSRowAdapter<ResultsTeamQualificationCategoryResults>(this) {
            @Override
            protected void onLoadRowData(ResultsTeamQualificationCategoryResults data, int position) {
                // The row position indexes into the team's results object, so it must fall within
                // that object's rows.
                ResultsTeamQualificationCategoryResult result = data.at(position);

                ResultsPortRowView.this.view(R.id.results_portrait_row_position).text(result.position());
                ResultsPortRowView.this.view(R.id.results_portrait_row_name).text(result.userName());
                // Target and the secondary line are hidden. Team member rows show only position,
                // user name and final result.
                ResultsPortRowView.this.view(R.id.results_portrait_row_target).hide();
                ResultsPortRowView.this.view(R.id.results_portrait_row_after_arrows).hide();
                ResultsPortRowView.this.view(R.id.results_portrait_row_final).text(result.finalResult());
            }
        };
    }
}
