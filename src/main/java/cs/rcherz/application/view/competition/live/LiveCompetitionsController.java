/*
 * Shows the list of live competitions with pull-to-refresh, and opens a competition's detail when
 * a row is tapped. The constructor builds the list controller before onCreate runs, because load
 * writes its results into _listController. onCreate then starts the first load and wires the pull
 * gesture to repeat it. Each load replaces the list contents on success and ends the refresh
 * spinner when the request is done.
 */
package cs.rcherz.application.view.competition.live;

import cs.android.rpc.CSResponse;
import cs.android.view.list.CSListController;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.competition.LiveCompetition;
import cs.rcherz.application.view.competition.detail.CompetitionController;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.main.HomeManagedController;
import cs.rcherz.data.common.ListData;
import cs.rcherz.view.main.RcherzController;

public class LiveCompetitionsController extends RcherzController {

    public LiveCompetitionsController(AppMainController controller) {
        super(controller.inView(), layout(R.layout.live_results_new));
        new HomeManagedController<>(this, controller);
        createListController();
    }

    private CSListController<LiveCompetition> _listController;

    /**
     * Rows are LiveCompetitionItemView instances whatever the view type; tapping one opens
     * CompetitionController for the competition id stored in that row.
     */
    private void createListController() {
        _listController = new CSListController<>(this, R.id.live_competitions,
                viewType -> new LiveCompetitionItemView(LiveCompetitionsController.this))
                .onItemClick((position, item) -> response(CompetitionController.showCompetition(inView(),
                        item.row().id()))
                );
        _listController.emptyView(R.id.live_competitions_empty)
                .text(R.string.live_results_list_empty);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        getPull(R.id.live_competitions_pull).setOnRefreshListener(() -> showFailed(load(true)));
        response(load(true));
    }

    public CSResponse<ListData<LiveCompetition>> load(boolean addToCache) {
        return AppModel.model().server().competition().loadLiveCompetitions(addToCache)
                .onSuccess(success -> {
                    _listController.reload(success.values());
                })
                .onDone(() -> {
                    // Placed in onDone rather than onSuccess, so clearing the spinner is not tied
                    // to data arriving.
                    getPull(R.id.live_competitions_pull).setRefreshing(false);
                });
    }

}
