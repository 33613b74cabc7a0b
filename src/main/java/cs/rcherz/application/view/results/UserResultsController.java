/*
 * Shows the user's results as a paged list, filtered by a segmented choice between all, practice
 * and competitions. load fetches from the start and replaces the list, while loadNext appends the
 * next page. Pull-to-refresh, filter changes and deletions call load, and so does the practice
 * form. A tapped row opens ResultController; when that detail hides, the matching row is updated
 * from the edited result, which is saved if it is unsaved. The add menu first loads organisations,
 * disciplines, formats and target faces together, then opens PracticeAddController.
 */
package cs.rcherz.application.view.results;

import android.widget.RadioGroup;

import cs.android.rpc.CSConcurrentResponse;
import cs.android.rpc.CSResponse;
import cs.android.view.list.CSListController;
import cs.android.view.list.CSListLoadNextController;
import cs.android.viewbase.CSViewController;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.ResultItem;
import cs.rcherz.application.server.data.formats.Formats;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.main.HomeManagedController;
import cs.rcherz.application.view.results.detail.ResultController;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.common.Names;
import cs.rcherz.data.results.Result;
import cs.rcherz.model.request.Request;
import cs.rcherz.view.common.RemoveListItemsController;
import cs.rcherz.view.main.RcherzController;

import java.util.List;

import static cs.java.lang.CSLang.instanceOf;

public class UserResultsController extends RcherzController {

    private final CSListController<ResultItem> _list;
    private final CSListLoadNextController _loadNext;

    public UserResultsController(AppMainController parent) {
        super(parent.inView(), layout(R.layout.user_results));
        new HomeManagedController<>(this, parent);
        // Each row view is a new UserResultItemView, and tapping a row opens the detail for that
        // row's id.
        _list = new CSListController<>(this, R.id.results_list,
            viewType -> new UserResultItemView(this))
                .onItemClick((index, item) -> ResultController.openResult(
                    this, item.row().id(), false));
        _list.emptyView(R.id.results_list_empty).text(R.string.results_list_empty);
        // Adds a loading row at the end of the list; its onLoadNext event is wired to loadNext in
        // onCreate.
        _loadNext = new CSListLoadNextController(_list, R.layout.items_next_loading);
        new RemoveListItemsController<>(
            this, _list,
            R.string.remove_results_question,
            this::removeResults);
        menu(R.id.menu_add).onClick(this::onAddPracticeClick);
    }

    private void removeResults(List<ResultItem> items) {
        // All deletes run in one concurrent response, and the list reloads once with reload(true)
        // after the whole group is done.
        CSConcurrentResponse response = response(new CSConcurrentResponse<>());
        for (ResultItem item : items) {
            response.add(AppModel.model().server().results().deleteResult(item));
        }
        response.onDone(() -> response(load(true)));
    }

    /**
     * Returns the request so callers can register it or chain on it. The null first argument loads
     * from the start, unlike loadNext, which passes the number of rows already shown. The pull
     * spinner is stopped in onDone.
     */
    public CSResponse<ListData<ResultItem>> load(boolean isReloading) {
        return AppModel.model().server().results()
            .loadResults(
                null, showPractice(), showCompetitions())
            .reload(isReloading)
            .onSuccess(result -> _list.reload(result.values()))
            .onDone(() -> getPull(R.id.results_list_pull).setRefreshing(false));
    }

    /**
     * Linear search by id; returns null when no loaded row has that id.
     */
    private ResultItem findResult(String id) {
        for (ResultItem item : _list.data()) {
            if (item.id().equals(id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        getPull(R.id.results_list_pull).setOnRefreshListener(
            () -> showFailed(load(true)));
        _loadNext.onLoadNext.add((registration, value) -> loadNext());
        view(R.id.results_filter_segmented_group).asRadioGroup()
            .setOnCheckedChangeListener(
                (RadioGroup group, int checkedId) -> response(load(false)));
        response(load(false));
    }

    private boolean showPractice() {
        // For example, with results_all checked this and showCompetitions both return true; with
        // results_practice checked this returns true and showCompetitions returns false.
        return view(R.id.results_all).isChecked()
            || view(R.id.results_practice).isChecked();
    }

    private boolean showCompetitions() {
        return view(R.id.results_all).isChecked()
            || view(R.id.results_competitions).isChecked();
    }

    @Override
    public void onInViewControllerHide(CSViewController<?> controller) {
        super.onInViewControllerHide(controller);
        // Only hides of ResultController trigger the row update and save below.
        if (instanceOf(controller, ResultController.class)) {
            onDetailHide(((ResultController) controller).result());
        }
    }

    private void onDetailHide(Result result) {
        ResultItem resultItem = findResult(result.id());
        if (resultItem != null) {
            resultItem.updateWith(result);
        }
        // The list is redrawn at once with the local edits, then redrawn again after a save
        // succeeds for an unsaved result.
        _list.reloadData();
        if (result.isUnsaved()) {
            response(AppModel.model().server().results().saveResult(result))
                .onSuccess(saveResult -> _list.reloadData());
        }
    }

    private void onAddPracticeClick() {
        Request<Names> organisations =
            AppModel.model().server().results().loadOrganisations();
        Request<Names> disciplines =
            AppModel.model().server().results().loadDisciplines();
        Request<Formats> formats =
            AppModel.model().server().results().loadFormats().expire(720);
        Request targetFaces =
            AppModel.model().server().loadTargetFaces().expire(720);
        // The form opens only after all four requests succeed.
        response(new CSConcurrentResponse<>(
            organisations, disciplines, formats, targetFaces))
                .onSuccess(() -> new PracticeAddController(
                    this, organisations, disciplines, formats).show());
    }

    private void loadNext() {
        // The next page starts at the current row count. For example, with 20 rows loaded it asks
        // from 20 onward, and the returned items are appended to the list.
        showInBar(AppModel.model().server().results()
            .loadResults(_list.data().size(), showPractice(), showCompetitions()))
                .onSuccess(result -> _list.loadAdd(result.values()));
    }
}
