/*
 * Lists shoot-up matches as grouped rows inside the shoot-up pager. The groups come from
 * shootup.matches() and go through the parent's filter before being flattened into rows. Tapping a
 * row opens that match's result detail. The list refreshes when the view shows, when the filter
 * changes, and on update.
 */
package cs.rcherz.application.view.competition.results.ShootUp;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSListRow;
import cs.android.view.list.CSListRowController;
import cs.android.view.list.CSRowView;
import cs.java.collections.CSList;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.server.data.competition.results.ResultsShootUp;
import cs.rcherz.application.server.data.competition.results.ResultsShootUpMatchResult;
import cs.rcherz.application.view.competition.results.Rounds.ResultsRoundsRowLandView;
import cs.rcherz.application.view.competition.results.Rounds.ResultsRoundsRowPortView;
import cs.rcherz.application.view.results.detail.ResultController;
import cs.rcherz.view.main.RcherzController;

import static cs.android.view.list.CSListRow.RowTypes.Row;
import static cs.android.view.list.CSListRow.RowTypes.SectionSpace;
import static cs.android.view.list.CSListRow.rowsFromLists;
import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.is;

public class ResultsShootupMatchesController extends RcherzController implements ResultsShootupPage {

    private final ResultsShootupController _parent;

    /**
     * Matches are grouped into inner lists, and each inner list becomes one block of rows.
     */
    private CSList<CSList<ResultsShootUpMatchResult>> _results;

    private final CSListController<CSListRow<ResultsShootUpMatchResult>> _list;

    public ResultsShootupMatchesController(ResultsShootupController parent, ResultsShootUp shootup) {
        super(parent, layout(R.layout.top_frame_list));

        _parent = parent;

        _results = shootup.matches();


        // onItemClick opens the result detail for the tapped row's resultId, passing true.
        _list = new CSListRowController<>(this, R.id.top_frame_list_list, (rowType, listController) -> {
            // SectionSpace rows get a plain spacer layout.
            if (equal(SectionSpace, rowType))
                return new CSRowView<>(listController, layout(R.layout.list_space_row));

            if (equal(Row, rowType)) {
                // The row layout is chosen by orientation when the row view is created. Both the
                // landscape and portrait views supply their ShootupMatches adapter.
                if (isLandscape()) return new ResultsRoundsRowLandView(listController).ShootupMatches;
                else return new ResultsRoundsRowPortView(listController).ShootupMatches;
            }
            // Any other row type gets no view.
            return null;

        }).onItemClick((position, rowView) -> ResultController.openResult(this, rowView.row().data().resultId(), true));

        _list.emptyView(R.id.top_frame_list_empty)
                .text("No results");

        ifVisible(parent.filter().onChanged(() -> reloadDataToList()));
    }

    @Override
    protected void onViewShowing() {
        super.onViewShowing();
        reloadDataToList();
    }


    private void reloadDataToList() {
        if (is(_results)) {
            // processList filters inside the nested lists, and rowsFromLists flattens the filtered
            // groups into list rows.
            _list.reload(rowsFromLists(_parent.filter().processList(_results)));
        }
    }

    @Override
    public String csPagerControllerTitle() {
        return "Matches";
    }

    @Override
    public void update(ResultsShootUp shootup, ResultsEliminationFinalRounds finalRounds) {
        // Takes the newly loaded matches and redraws them.
        _results = shootup.matches();
        reloadDataToList();
    }
}
