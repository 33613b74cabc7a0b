/*
 * Shows the qualification results of one competition category as a list inside the category's
 * pager. loadTo fetches the category from the server, stores the first returned value, and then
 * adds this page to the pager pages. Every display goes through reloadDataToList. It runs the
 * stored results through the parent's filter before filling the list, so fresh loads, filter
 * changes and showing the view all produce rows the same way.
 */
package cs.rcherz.application.view.competition.results.Qualification;

import cs.android.rpc.CSResponse;
import cs.android.view.CSAutoLoadController;
import cs.android.view.CSPagerPage;
import cs.android.view.list.CSListRow;
import cs.android.view.list.CSListRowController;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.competition.results.ResultsCategoryItem;
import cs.rcherz.application.server.data.competition.results.ResultsQualificationCategory;
import cs.rcherz.application.server.data.competition.results.ResultsQualificationCategoryResult;
import cs.rcherz.application.view.competition.results.CompetitionResultsCategoryController;
import cs.rcherz.application.view.competition.results.common.ResultsLandHeaderRowView;
import cs.rcherz.application.view.competition.results.common.ResultsLandRowView;
import cs.rcherz.application.view.competition.results.common.ResultsPortRowView;
import cs.rcherz.application.view.results.detail.ResultController;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.equal;

@SuppressWarnings("unchecked")
public class ResultsQualificationController extends RcherzController implements CSPagerPage {

    private ResultsQualificationCategory _data;

    private final Competition _competition;
    private final ResultsCategoryItem _category;

    private final CSListRowController<ResultsQualificationCategoryResult> _list;

    private CompetitionResultsCategoryController _parent;

    public ResultsQualificationController(CompetitionResultsCategoryController parent, Competition competition, ResultsCategoryItem categoryItem) {
        super(parent, layout(R.layout.results_qualification));
        _parent = parent;
        _competition = competition;
        _category = categoryItem;

        // The row factory picks a view by row type and orientation: a table header only in
        // landscape, and a portrait or landscape result row. Any other row type, including the
        // header in portrait, gets null.
        _list = new CSListRowController<>(this, R.id.results_qualification_list,
                (rowType, listController) -> {
                    if (equal(CSListRow.RowTypes.TableHeader, rowType) && isLandscape()) {
                        return new ResultsLandHeaderRowView(this).Qualification;
                    } else if (equal(CSListRow.RowTypes.Row, rowType)) {
                        if (isPortrait()) {
                            return new ResultsPortRowView(listController).Qualification;
                        } else {
                            return new ResultsLandRowView(listController).Qualification;
                        }
                    }
                    return null;
                });

        // An auto-load refetches the category and rebuilds the list from the new data only when
        // the request succeeds.
        new CSAutoLoadController(_list, () ->
                loadData().onSuccess(this::reloadDataToList));

        // Tapping a row opens that result's detail screen by its result id.
        _list.onItemClick((position, rowView) ->
                ResultController.openResult(this, rowView.row().data().resultId(), true))
                .emptyView(R.id.results_qualification_empty)
                .text("No results");

        // A filter change rebuilds the list from the stored data without a new request; the
        // listener is registered through ifVisible.
        ifVisible(_parent.filter().onChanged(() -> {
            reloadDataToList();
        }));
    }

    @Override
    protected void updateVisibilityChanged() {
        super.updateVisibilityChanged();
    }

    @Override
    protected void onViewShowing() {
        super.onViewShowing();
        // Rebuilding each time the view shows applies the filter and orientation current at that
        // moment.
        reloadDataToList();
    }

    private CSResponse loadData() {
        return AppModel.model().server().competition().loadH2HQualificationCategory(_competition.id(), _category.key())
                .onSuccess(data -> _data = data.values().first());
    }

    private void reloadDataToList() {
        // Nothing is listed until a load has stored data, so calls before the first success do
        // nothing.
        if (CSLang.is(_data)) {
            _list.reload(CSListRow.<ResultsQualificationCategoryResult>rowsFromList(_parent.filter().process(_data.results())));
        }
    }

// Accessing data
    public ResultsQualificationCategory data() {
        return _data;
    }

// CSPagerPage implementation
    @Override
    public String csPagerControllerTitle() {
        return "Qualification";
    }

    public CSResponse loadTo(CSList<CSPagerPage> pages) {
        return loadData()
                .onSuccess(() -> {
                    // Inserting at index 0 puts this page ahead of pages already added, for
                    // example a rounds page whose load finished first.
                    pages.add(0,this);
                });
    }
}
