/*
 * Runs the wall screen: a list of status rows fed from the server, with pull-to-refresh, paging
 * when the end of the list is reached, status deletion and comment dialogs. The constructor builds
 * the list and its load-next footer. onCreate then hooks up the pull and paging events and starts
 * the first load under a progress indicator. Reloads replace the list contents, paging appends to
 * them, and deleting or commenting redraws the rows from the data the list already holds.
 */
package cs.rcherz.application.view.wall;

import cs.android.rpc.CSResponse;
import cs.android.view.list.CSListController;
import cs.android.view.list.CSListLoadNextController;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.wall.Status;
import cs.rcherz.application.server.data.wall.StatusesData;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.main.HomeManagedController;
import cs.rcherz.view.main.RcherzController;

public class WallController extends RcherzController {
    private CSListController<Status> _listController;
    private CSListLoadNextController _loadNext;

    public WallController(AppMainController parent) {
        super(parent.inView(), layout(R.layout.wall));

        new HomeManagedController<>(this, parent);
        new StatusShareController(this);
        // Every row view type gets a StatusView bound to this controller.
        _listController = new CSListController<>(this, R.id.statuses_list, viewType -> new StatusView(this));
        _listController
                .emptyView(R.id.statuses_list_empty)
                .text("There is no status to display add some friends or write something");
        // This must come after the list controller exists, because the paging footer is built
        // around it.
        _loadNext = new CSListLoadNextController(_listController, R.layout.items_next_loading);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        getPull(R.id.wall_pull).setOnRefreshListener(() -> load(true));
        _loadNext.onLoadNext.add((registration, value) -> loadNext());

        progress(load(false));
    }

    /**
     * A null anchor asks for statuses from the start. On success the whole list is replaced, and
     * the pull spinner is stopped when the request finishes, whatever its outcome.
     */
    private CSResponse<StatusesData> load(boolean reload) {
        return showFailed(AppModel.model().server().loadStatuses(null)
                .reload(reload))
                .onSuccess(data -> _listController.reload(data.getStatuses()))
                .onDone(() -> getPull(R.id.wall_pull).setRefreshing(false));
    }

    public void delete(Status status) {
        // The row is removed locally only after the server confirms the delete.
        response(AppModel.model().server().wall().deleteStatus(status))
                .onSuccess(() -> {
                    _listController.data().delete(status);
                    _listController.reloadData();
                });
    }

    private void loadNext() {
        // Passes the last loaded status as the anchor and appends the returned page to the list.
        showFailed(AppModel.model().server().loadStatuses(_listController.data().last()))
                .onSuccess(data -> _listController.loadAdd(data.getStatuses()));
    }

    public void prependData(Status s) {
        _listController.prependData(s);
    }

    public void showAddCommentDialog(Status status) {
        new AddCommentController(this, status){
            @Override
            protected void onDoneSuccess() {
                WallController.this.refreshListView();
            }
        }.show();
    }


    public void refreshListView() {
        _listController.reloadData();
    }

    public void showCommentsDialog(Status status) {
        new CommentsController(this, status).show();
    }
}
