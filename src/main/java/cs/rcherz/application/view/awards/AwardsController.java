/*
 * Screen listing the user's awards in a grid with pull-to-refresh, placed under the home
 * navigation. The constructor wires the list's row views and item clicks, and onCreate sets up
 * refresh and starts the first load. Each load response replaces the grid contents and stops the
 * refresh spinner.
 */
package cs.rcherz.application.view.awards;

import cs.android.view.list.CSListController;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.awards.Award;
import cs.rcherz.application.view.competition.detail.CompetitionController;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.main.HomeManagedController;
import cs.rcherz.view.main.RcherzController;

import static cs.rcherz.application.model.AppModel.model;

public class AwardsController extends RcherzController {

    private CSListController<Award> _list;

    public AwardsController(AppMainController parent) {
        super(parent.inView(), layout(R.layout.awards));
        // Attaches home navigation handling that ties this screen to the main controller.
        new HomeManagedController<>(this, parent);
        (_list = new CSListController<>(this, R.id.awards_grid)).
                onCreateView(viewType -> new AwardItemView(_list)).
                onItemClick((position, view) -> response(CompetitionController.showCompetition(inView(), view.row().competitionId())));
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // A pull gesture forces a reload, while the first load passes false so the server layer
        // may answer without forcing a refresh.
        getPull(R.id.awards_pull).setOnRefreshListener(() -> load(true));
        load(false);
    }

    /**
     * The reload flag is passed to the awards request. On success the whole list is replaced with
     * data.values(), and onDone turns the pull spinner off after the request finishes.
     */
    public void load(boolean reload) {
        response(model().server().loadAwards().reload(reload))
                .onSuccess(data -> _list.reload(data.values()))
                .onDone(() -> getPull(R.id.awards_pull).setRefreshing(false));
    }
}
