/*
 * Shows one elimination level round whose results are field results rather than ordered match
 * groups, as a flat filtered list in the rounds pager. The round is kept by reference and looked
 * up again by its level name whenever the pager passes new data through update. Every rebuild runs
 * the round's field results through the parent's filter.
 */
package cs.rcherz.application.view.competition.results.Rounds;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSListRow;
import cs.android.view.list.CSListRowController;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRound;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRoundResult;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.view.competition.results.common.ResultsLandHeaderRowView;
import cs.rcherz.application.view.competition.results.common.ResultsLandRowView;
import cs.rcherz.application.view.competition.results.common.ResultsPortRowView;
import cs.rcherz.application.view.results.detail.ResultController;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.equal;

@SuppressWarnings("unchecked")
public class ResultsRoundsLevelFieldController extends RcherzController implements ResultsRoundsPage {

    private final ResultsRoundsController _parent;
    private ResultsEliminationCategoryFinalRound _round;

    private final CSListController<CSListRow<ResultsEliminationCategoryFinalRoundResult>> _list;
    /**
     * Fixed at construction, so later lookups use the same name even after _round has become null.
     */
    private String _levelName;

    /**
     * Built by the rounds controller for rounds that have field results but no ordered results.
     */
    ResultsRoundsLevelFieldController(ResultsRoundsController parent, ResultsEliminationCategoryFinalRound round) {
        super(parent, layout(R.layout.results_rounds_level_field));
        _parent = parent;
        _round = round;
        _levelName = round.levelName();

        // Section headers appear only in landscape, and rows use the portrait or landscape field
        // layout; any other case yields null.
        _list = new CSListRowController<>(this, R.id.results_rounds_level_field_list,
                (rowType, listController) -> {
                    if (equal(CSListRow.RowTypes.SectionHeader, rowType) && isLandscape()) {
                        return new ResultsLandHeaderRowView(this).RoundsField;
                    } else if (equal(CSListRow.RowTypes.Row, rowType) && isPortrait()) {
                        return new ResultsPortRowView(listController).RoundsField;
                    } else if (equal(CSListRow.RowTypes.Row, rowType) && isLandscape()) {
                        return new ResultsLandRowView(listController).RoundsField;
                    }
                    return null;
                });

        _list.onItemClick((position, rowView) -> ResultController.openResult(this, rowView.row().data().resultId(), true))
                .emptyView(R.id.results_rounds_level_field_empty)
                .text("No results");

        // A filter change rebuilds the list from the held round without a new request.
        ifVisible(parent.filter().onChanged(this::reloadDataToList));
    }

    @Override
    protected void onViewShowing() {
        super.onViewShowing();
        reloadDataToList();
    }

    private void reloadDataToList() {
        // A null round, for instance after an update that did not find the level, leaves the list
        // as it was.
        if (CSLang.is(_round)) {
            _list.reload(CSListRow.<ResultsEliminationCategoryFinalRoundResult>rowsFromList(_parent.filter().process(_round.fieldResults())));
        }
    }

// CSPagerPage implementation
    @Override
    public String csPagerControllerTitle() {
        return _levelName;
    }

// Accessing data
    public ResultsEliminationCategoryFinalRound round() {
        return _round;
    }

    public String levelName() {
        return _levelName;
    }

// ResultsRoundsPage implementation
    @Override
    public void update(ResultsEliminationFinalRounds data){
        // Can set _round to null when the new data no longer has this level.
        _round = data.findStandardFinalRound(this.levelName());
        reloadDataToList();
    }
}
