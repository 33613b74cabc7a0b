/*
 * Shows one team qualification category as a pager page titled "Qualification". loadData fetches
 * the category from the server and stores the first returned value in _data. reloadDataToList
 * passes _data's results through the parent's filter and rebuilds the list from them. Loads start
 * either from loadTo, which adds this page to the front of the pager only after a successful load,
 * or from the auto-load controller on the list. The list is rebuilt when the view shows, when the
 * filter changes and when a load succeeds. Row views are chosen by the current orientation.
 */
package cs.rcherz.application.view.competition.results.TeamQualification;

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
import cs.rcherz.application.server.data.competition.results.ResultsTeamQualificationCategory;
import cs.rcherz.application.server.data.competition.results.ResultsTeamQualificationCategoryResults;
import cs.rcherz.application.view.competition.results.CompetitionResultsCategoryController;
import cs.rcherz.application.view.competition.results.common.ResultsLandHeaderRowView;
import cs.rcherz.application.view.competition.results.common.ResultsLandRowView;
import cs.rcherz.application.view.competition.results.common.ResultsPortRowView;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.main.RcherzController;

public class ResultsTeamQualificationController extends RcherzController implements CSPagerPage {
    /**
     * Null until the first successful load. reloadDataToList skips its work while it is unset. The
     * landscape header row reads it through data().
     */
    private ResultsTeamQualificationCategory _data;
    private CompetitionResultsCategoryController _parent;

    private final Competition _competition;
    private final ResultsCategoryItem _category;
    private final CSListRowController<ResultsTeamQualificationCategoryResults> _list;

    public ResultsTeamQualificationController(CompetitionResultsCategoryController parent, Competition competition, ResultsCategoryItem category) {
        super(parent, layout(R.layout.results_qualification));

        _parent = parent;
        _competition = competition;
        _category = category;

        // The row factory depends on orientation. Section headers get a header view only in
        // landscape. Data rows get the portrait or landscape team adapter. Any other row type gets
        // null.
        _list = new CSListRowController<>(this, R.id.results_qualification_list,
                (type, controller) -> {
                    if (CSLang.equal(CSListRow.RowTypes.SectionHeader, type) && isLandscape()) {
                        return new ResultsLandHeaderRowView(ResultsTeamQualificationController.this).TeamQualification;
                    }
                    if (CSLang.equal(CSListRow.RowTypes.Row, type)) {
                        if (isPortrait()) {
                            return new ResultsPortRowView(controller).TeamQualification;
                        } else {
                            return new ResultsLandRowView(controller).TeamQualification;
                        }
                    }
                    return null;
                });

        // The auto-load path shares loadData with loadTo. It also refreshes the list on success,
        // because loadData only stores _data.
        new CSAutoLoadController<ResultsTeamQualificationCategoryResults>(_list, () -> {
            return loadData()
                    .onSuccess(() -> reloadDataToList());
        });

        _list.emptyView(R.id.results_qualification_empty).text("No results");
        // A filter change reapplies the filter to the stored results without sending a new
        // request.
        ifVisible(_parent.filter().onChanged(() -> reloadDataToList()));
    }

    @Override
    protected void onViewShowing() {
        super.onViewShowing();
        // Rebuilding on show keeps the list in step with the current filter and the latest _data
        // each time the page appears.
        reloadDataToList();
    }

    private CSResponse loadData() {
        return AppModel.model()
                .server()
                .competition()
                .loadH2HTeamQualificationCategory(_competition.id(), _category.key())
                .onSuccess(data -> _data = data.values().first());
    }

    public ResultsTeamQualificationCategory data() {
        return _data;
    }

    @Override
    public String csPagerControllerTitle() {
        return "Qualification";
    }

    private void reloadDataToList() {
        // There is nothing to show before the first successful load.
        if (CSLang.no(_data)) return;
        // The parent's filter processes the raw results before they are turned into list rows, so
        // the displayed rows are always a filtered view of _data.
        _list.reload(CSListRow.rowsFromListDatas(_parent.filter().processListData(_data.results())));
    }

    public CSResponse loadTo(CSList<CSPagerPage> pages) {
        // Index 0 places this page before any pages already collected. If the load fails, the page
        // is never added.
        return loadData().onSuccess(() -> pages.add(0, this));
    }
}
