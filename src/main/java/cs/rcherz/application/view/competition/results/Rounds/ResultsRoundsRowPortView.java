/*
 * Binds elimination data to the portrait result row. It has a Rounds adapter for round and match
 * results and a ShootupMatches adapter for shoot-up results, both on the same layout. They fill
 * the same fields as the landscape row but with no end cells and no photo. The portrait row keeps
 * to position, name, target, final, club and shoot-out.
 */
package cs.rcherz.application.view.competition.results.Rounds;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSRowAdapter;
import cs.android.viewbase.CSView;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRoundResult;
import cs.rcherz.application.server.data.competition.results.ResultsShootUpMatchResult;

import static cs.java.lang.CSLang.stringf;

public class ResultsRoundsRowPortView extends CSView {
    public ResultsRoundsRowPortView(CSListController controller) {
        super(controller.asAdapterView(), layout(R.layout.results_rounds_port_row));
    }

    public CSRowAdapter<ResultsEliminationCategoryFinalRoundResult> Rounds = new CSRowAdapter<ResultsEliminationCategoryFinalRoundResult>(this) {
        @Override
        protected void onLoadRowData(ResultsEliminationCategoryFinalRoundResult round, int index) {
            // Winners get a red position cell with white text; all others get a transparent cell
            // with black text.
            view(R.id.results_rounds_port_row_position)
                    .text(round.position())
                    .backgroundColor(round.isWinner() ? R.color.red : R.color.transparent)
                    .textColor(round.isWinner() ? R.color.white : R.color.black);
            // The team name is shown when set, otherwise first and last name.
            view(R.id.results_rounds_port_row_name)
                    .text(CSLang.set(round.teamName())
                            ? round.teamName()
                            : stringf("%s %s", round.firstName(), round.lastName()));
            view(R.id.results_rounds_port_row_target)
                    .text(stringf("%s %s", round.targetNumber(), round.targetPosition()));
            // When a set-system score is present it follows the final result in brackets, for
            // example "144(6)".
            view(R.id.results_rounds_port_row_final)
                    .text(CSLang.set(round.setSystemScore())
                            ? stringf("%s(%s)", round.finalResult(), round.setSystemScore())
                            : round.finalResult());
            view(R.id.results_rounds_port_row_club)
                    .text(round.clubName());
            view(R.id.results_rounds_port_row_shootout)
                    .text(round.shootOutText());
        }
    };

    public CSRowAdapter<ResultsShootUpMatchResult> ShootupMatches = new CSRowAdapter<ResultsShootUpMatchResult>(this){
        @Override
        protected void onLoadRowData(ResultsShootUpMatchResult result, int position) {
            // Shoot-up rows use the qualification position.
            view(R.id.results_rounds_port_row_position)
                    .text(result.qualPosition())
                    .backgroundColor(result.isWinner() ? R.color.red : R.color.transparent)
                    .textColor(result.isWinner() ? R.color.white : R.color.black);
            view(R.id.results_rounds_port_row_name)
                    .text(result.userName());
            view(R.id.results_rounds_port_row_target)
                    .text(result.targetNumber());
            view(R.id.results_rounds_port_row_final)
                    .text(result.finalResult());
            // Club and shoot-out cells are hidden because shoot-up rows fill neither.
            view(R.id.results_rounds_port_row_club).hide();
            view(R.id.results_rounds_port_row_shootout).hide();
        }
    };
}
