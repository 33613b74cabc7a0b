/*
 * Landscape data row for results lists. Three public row adapters, built in the constructor, share
 * one layout with fixed columns: individual qualification results, final-round field results and
 * team qualification results. Each adapter writes its record into those columns and hides the ones
 * it has no values for. It then rebuilds the distances container with one cell per distance entry,
 * showing the first string of each entry. The team adapter binds differently: it receives the
 * whole team results object and uses the row position to pick one member result.
 */
package cs.rcherz.application.view.competition.results.common;

import android.view.View;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSRowAdapter;
import cs.android.viewbase.CSView;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRoundResult;
import cs.rcherz.application.server.data.competition.results.ResultsQualificationCategoryResult;
import cs.rcherz.application.server.data.competition.results.ResultsTeamQualificationCategoryResult;
import cs.rcherz.application.server.data.competition.results.ResultsTeamQualificationCategoryResults;

public class ResultsLandRowView extends CSView<View> {

    /**
     * Public so a list's row factory can pick the adapter matching its data type, as
     * ResultsTeamQualificationController picks TeamQualification.
     */
    public CSRowAdapter<ResultsQualificationCategoryResult> Qualification;
    public CSRowAdapter<ResultsEliminationCategoryFinalRoundResult> RoundsField;
    public CSRowAdapter<ResultsTeamQualificationCategoryResults> TeamQualification;

    public ResultsLandRowView(CSListController controller) {
        super(controller, layout(R.layout.results_landscape_row));

        Qualification = new CSRowAdapter<ResultsQualificationCategoryResult>(this) {
            @Override
            protected void onLoadRowData(ResultsQualificationCategoryResult data, int position) {
                ResultsLandRowView.this.view(R.id.results_landscape_row_position).text(data.position());
                // First and last name are joined with one space.
                ResultsLandRowView.this.view(R.id.results_landscape_row_name).text(CSLang.stringf("%s %s", data.firstName(), data.lastName()));
                ResultsLandRowView.this.view(R.id.results_landscape_row_club).text(data.clubName());
                ResultsLandRowView.this.view(R.id.results_landscape_row_session).text(data.sessionName());
                // Target number and target position are joined with a space, so number 12 and
                // position B give "12 B".
                ResultsLandRowView.this.view(R.id.results_landscape_row_target).text(CSLang.stringf("%s %s", data.targetNumber(), data.targetPosition()));
                ResultsLandRowView.this.view(R.id.results_landscape_row_final).text(data.finalResult());
                // Shows "after N arrows" only when CSLang.set accepts hits read as an int.
                // Otherwise the text is set to empty rather than the column being hidden.
                ResultsLandRowView.this.view(R.id.results_landscape_row_arrows).text(CSLang.set(CSLang.asInt(data.hits())) ? CSLang.stringf("after %s arrows", data.hits()) : "");
                // The max and almost-max columns show only the first string of their respective
                // lists.
                ResultsLandRowView.this.view(R.id.results_landscape_row_max).text(CSLang.stringify(data.maxData().first()));
                ResultsLandRowView.this.view(R.id.results_landscape_row_almost_max).text(CSLang.stringify(data.almostMaxData().first()));
                // Cleared before new cells are added, so binding the view again does not stack
                // distance cells.
                ResultsLandRowView.this.view(R.id.results_landscape_row_distances).clearSubviews();

                // Each distance entry is a list of strings, and only its first string is
                // displayed.
                for (CSList<String> distance : data.distanceData()) {
                    ResultsLandRowView.this.viewAsChildOf(R.id.results_landscape_row_distances, ResultsLandRowView.layout(R.layout.results_row_distance))
                            .text(CSLang.stringify(distance.first()));
                }
            }
        };

        RoundsField = new CSRowAdapter<ResultsEliminationCategoryFinalRoundResult>(this) {
            @Override
            protected void onLoadRowData(ResultsEliminationCategoryFinalRoundResult data, int position) {
                // Position text is set and then hidden, so field rows never show a position
                // column.
                ResultsLandRowView.this.view(R.id.results_landscape_row_position).text(data.position()).hide();
                ResultsLandRowView.this.view(R.id.results_landscape_row_name).text(CSLang.stringf("%s %s", data.firstName(), data.lastName()));
                ResultsLandRowView.this.view(R.id.results_landscape_row_club).text(data.clubName());
                ResultsLandRowView.this.view(R.id.results_landscape_row_session).text(data.sessionName());
                ResultsLandRowView.this.view(R.id.results_landscape_row_target).text(CSLang.stringf("%s %s", data.targetNumber(), data.targetPosition()));
                ResultsLandRowView.this.view(R.id.results_landscape_row_final).text(data.finalResult());
                // Field rows have no arrows note, so the column is hidden instead of blanked.
                ResultsLandRowView.this.view(R.id.results_landscape_row_arrows).hide();
                ResultsLandRowView.this.view(R.id.results_landscape_row_max).text(CSLang.stringify(data.maxData().first()));
                ResultsLandRowView.this.view(R.id.results_landscape_row_almost_max).text(CSLang.stringify(data.almostMaxData().first()));
                ResultsLandRowView.this.view(R.id.results_landscape_row_distances).clearSubviews();

                for (CSList<String> distance : data.distanceData()) {
                    ResultsLandRowView.this.viewAsChildOf(R.id.results_landscape_row_distances, ResultsLandRowView.layout(R.layout.results_row_distance))
                            .text(CSLang.stringify(distance.first()));
                }
            }
        };

        TeamQualification = new CSRowAdapter<ResultsTeamQualificationCategoryResults>(this) {
            @Override
            protected void onLoadRowData(ResultsTeamQualificationCategoryResults data, int position) {
                // The adapter receives the team's whole results object, and the row position
                // selects the member result. The position must therefore fall within that object's
                // rows.
                ResultsTeamQualificationCategoryResult result = data.at(position);

                ResultsLandRowView.this.view(R.id.results_landscape_row_position).text(result.position());
                ResultsLandRowView.this.view(R.id.results_landscape_row_name).text(result.userName());
                // Club, session, target, arrows and the two max columns are hidden. Team member
                // rows show only position, user name, final result and distances.
                ResultsLandRowView.this.view(R.id.results_landscape_row_club).hide();
                ResultsLandRowView.this.view(R.id.results_landscape_row_session).hide();
                ResultsLandRowView.this.view(R.id.results_landscape_row_target).hide();
                ResultsLandRowView.this.view(R.id.results_landscape_row_final).text(result.finalResult());
                ResultsLandRowView.this.view(R.id.results_landscape_row_arrows).hide();
                ResultsLandRowView.this.view(R.id.results_landscape_row_max).hide();
                ResultsLandRowView.this.view(R.id.results_landscape_row_almost_max).hide();
                ResultsLandRowView.this.view(R.id.results_landscape_row_distances).clearSubviews();

                // Entries are raw lists here, so first() yields an Object, which stringify turns
                // into display text.
                for (CSList item : result.distanceData()) {
                    ResultsLandRowView.this.viewAsChildOf(R.id.results_landscape_row_distances, ResultsLandRowView.layout(R.layout.results_row_distance))
                            .text(CSLang.stringify(item.first()));
                }
            }
        };
    }
}
