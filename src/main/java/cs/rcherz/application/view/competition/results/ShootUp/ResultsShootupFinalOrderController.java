/*
 * Shows the final order of the elimination rounds as a filtered list tab inside the shoot-up
 * pager. Rows are re-filtered from the unfiltered _data whenever the view shows, the parent's
 * filter changes, or update supplies new rounds.
 */
package cs.rcherz.application.view.competition.results.ShootUp;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSListRow;
import cs.android.view.list.CSListRowController;
import cs.java.collections.CSList;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.server.data.competition.results.ResultsFinalRoundFinalOrderResultSummary;
import cs.rcherz.application.server.data.competition.results.ResultsShootUp;
import cs.rcherz.view.main.RcherzController;

import static cs.android.view.list.CSListRow.RowTypes.Row;
import static cs.android.view.list.CSListRow.rowsFromList;
import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.is;

public class ResultsShootupFinalOrderController extends RcherzController implements ResultsShootupPage {
    private final ResultsShootupController _parent;

    private CSList<ResultsFinalRoundFinalOrderResultSummary> _data;

    private final CSListController<CSListRow<ResultsFinalRoundFinalOrderResultSummary>> _list;

    public ResultsShootupFinalOrderController(ResultsShootupController parent, ResultsEliminationFinalRounds finalRounds) {
        super(parent, layout(R.layout.results_finalorder));

        _parent = parent;

        // finalOrder() is read without a null check here. ResultsShootupController creates this
        // page only when finalOrder is present and has summaries.
        _data = finalRounds.finalOrder().summaries();


        // Only plain rows get a view, using the FinalOrder adapter of a new row view. Any other
        // row type returns null.
        _list = new CSListRowController<>(this, R.id.results_finalorder_list, (rowType, listController) -> {
            if (equal(Row, rowType)) return new ResultsShootupFinalOrderRowView(listController).FinalOrder;
            else return null;
        });

        _list.emptyView(R.id.results_finalorder_empty)
                .text("No results");

        // Refreshes the list when the parent's filter changes, with the listener passed through
        // ifVisible.
        ifVisible(parent.filter().onChanged(() -> reloadDataToList()));
    }

    @Override
    protected void onViewShowing() {
        super.onViewShowing();
        reloadDataToList();
    }

    private void reloadDataToList() {
        // The filter processes the full list on every reload, so _data itself is never narrowed.
        if (is(_data)) {
            _list.reload(rowsFromList(_parent.filter().process(_data)));
        }
    }


    @Override
    public String csPagerControllerTitle() {
        return "Final Order";
    }

    @Override
    public void update(ResultsShootUp shootup, ResultsEliminationFinalRounds finalRounds) {
        // Replaces the source list with the freshly loaded summaries and redraws it.
        _data = finalRounds.finalOrder().summaries();
        reloadDataToList();
    }
}
