/*
 * Shows one elimination level round, or one round-robin match phase, as a list of grouped result
 * rows in the rounds pager. Both kinds hold the same nested result lists. A level page takes them
 * from its round's ordered results, and a phase page takes one phase of the matches. The parent's
 * filter is applied on every rebuild, and update swaps in freshly loaded lists before rebuilding.
 */
package cs.rcherz.application.view.competition.results.Rounds;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSListRow;
import cs.android.view.list.CSListRowController;
import cs.android.view.list.CSRowView;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRound;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRoundResult;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.view.results.detail.ResultController;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.stringf;

@SuppressWarnings("unchecked")
public class ResultsRoundsLevelController extends RcherzController implements ResultsRoundsPage {

    private String _levelName;
    private ResultsRoundsController _parent;
    /**
     * Result groups, one inner list per group; while this is null nothing is listed.
     */
    private CSList<CSList<ResultsEliminationCategoryFinalRoundResult>> _results;
    /**
     * Set only by the phase constructor; level pages keep 0.
     */
    private int _phaseIndex;

    private final CSListController<CSListRow<ResultsEliminationCategoryFinalRoundResult>> _list;

    public ResultsRoundsLevelController(ResultsRoundsController parent, CSList<CSList<ResultsEliminationCategoryFinalRoundResult>> results, String levelName) {
        super(parent, layout(R.layout.top_frame_list));
        _parent = parent;
        _results = results;
        _levelName = levelName;

        _list = new CSListRowController<>(this, R.id.top_frame_list_list,
                (rowType, listController) -> {
                    // Section space rows get a plain spacer view, and result rows follow the
                    // orientation.
                    if (equal(CSListRow.RowTypes.SectionSpace, rowType)) {
                        return new CSRowView<>(listController, layout(R.layout.list_space_row));
                    } else if (equal(CSListRow.RowTypes.Row, rowType)) {
                        if (isPortrait()) {
                            return new ResultsRoundsRowPortView(listController).Rounds;
                        } else {
                            return new ResultsRoundsRowLandView(listController).Rounds;
                        }
                    }
                    return null;
                });

        _list.onItemClick((position, rowView) -> ResultController.openResult(this, rowView.row().data().resultId(), true))
                .emptyView(R.id.top_frame_list_empty)
                .text("No results");

        // A filter change rebuilds the list from the held lists without a new request.
        ifVisible(_parent.filter().onChanged(() -> reloadDataToList()));
    }

    public ResultsRoundsLevelController(ResultsRoundsController parent, ResultsEliminationCategoryFinalRound roundData) {
        this(parent, roundData.orderedResults(), roundData.levelName());
    }

    public ResultsRoundsLevelController(ResultsRoundsController parent, int phaseIndex, CSList<CSList<ResultsEliminationCategoryFinalRoundResult>> results) {
        // The title is the one-based phase number; for example, index 2 gives "3".
        this(parent, results, stringf("%s", phaseIndex+1));
        // Assigned after the delegated constructor, which does not read it.
        _phaseIndex = phaseIndex;
    }

    @Override
    protected void onViewShowing() {
        super.onViewShowing();
        reloadDataToList();
    }

    private void reloadDataToList() {
        if (CSLang.is(_results)) {
            // processList filters each group, and rowsFromLists turns the groups into list rows.
            _list.reload(CSListRow.<ResultsEliminationCategoryFinalRoundResult>rowsFromLists(_parent.filter().processList(_results)));
        }
    }

// CSPagerPage implementation
    @Override
    public String csPagerControllerTitle() {
        return _levelName;
    }

// ResultsRoundsPage implementation
    @Override
    public void update(ResultsEliminationFinalRounds data) {
        // A level page finds its round by its level name. A phase page, whose name is its phase
        // number, takes the phase by index.
        ResultsEliminationCategoryFinalRound round = data.findStandardFinalRound(_levelName);
        if (CSLang.is(round)) {
            _results = round.orderedResults();
        } else if (data.hasMatchesPhases()) {
            _results = data.matches().phases().at(_phaseIndex);
        }
        // When neither branch matches, the previous results are kept and simply listed again with
        // the current filter.
        reloadDataToList();
    }
}
