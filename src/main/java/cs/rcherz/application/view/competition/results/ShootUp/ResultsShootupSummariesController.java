/*
 * Shows shoot-up result summaries as a filtered list tab in the shoot-up pager, reusing the
 * final-order row layout through its ShootupSummaries adapter. The list is redrawn from the
 * unfiltered _data when the view shows, when the filter changes, and when update brings new
 * results.
 */
package cs.rcherz.application.view.competition.results.ShootUp;

import cs.android.view.list.CSListRow;
import cs.android.view.list.CSListRowController;
import cs.java.collections.CSList;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.server.data.competition.results.ResultsShootUp;
import cs.rcherz.application.server.data.competition.results.ResultsShootUpResultSummary;
import cs.rcherz.view.main.RcherzController;

import static cs.android.view.list.CSListRow.RowTypes.Row;
import static cs.android.view.list.CSListRow.rowsFromList;
import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.is;

public class ResultsShootupSummariesController extends RcherzController implements ResultsShootupPage {
    private final ResultsShootupController _parent;

    private CSList<ResultsShootUpResultSummary> _data;

    private final CSListRowController<ResultsShootUpResultSummary> _list;

    /**
     * This constructor is package-private, so only code in this package, such as
     * ResultsShootupController, creates this page.
     */
    ResultsShootupSummariesController(ResultsShootupController parent, ResultsShootUp shootup) {
        super(parent, layout(R.layout.top_frame_list));

        _parent = parent;

        _data = shootup.summaries();


        _list = new CSListRowController<>(
                this,
                R.id.top_frame_list_list,
                (rowType, listController) -> {
                    // Only plain rows get a view; any other row type returns null.
                    if (equal(Row, rowType)) return new ResultsShootupFinalOrderRowView(listController).ShootupSummaries;
                    else return null;
                }
        );

        _list.emptyView(R.id.top_frame_list_empty)
                .text("No results");

        // The method reference gives the same filter-change refresh as the lambdas in the sibling
        // pages.
        ifVisible(parent.filter().onChanged(this::reloadDataToList));
    }

    @Override
    protected void onViewShowing() {
        super.onViewShowing();
        reloadDataToList();
    }

    private void reloadDataToList() {
        // Skips the reload while the summaries list is null, so no filtering runs before data
        // exists.
        if (is(_data)) {
            _list.reload(rowsFromList(_parent.filter().process(_data)));
        }
    }

    @Override
    public String csPagerControllerTitle() {
        return "Result Summaries";
    }

    @Override
    public void update(ResultsShootUp shootup, ResultsEliminationFinalRounds finalRounds) {
        // Replaces the source summaries with the newly loaded ones and redraws the list.
        _data = shootup.summaries();
        reloadDataToList();
    }
}
