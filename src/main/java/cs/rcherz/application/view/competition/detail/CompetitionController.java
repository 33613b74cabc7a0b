/*
 * Competition detail screen. showCompetition starts four server loads for one competition id
 * (competition, users, categories and participation), and once all of them succeed it builds the
 * controller from their data and shows it. On first showing, the controller styles the tab strip
 * and fills a header with the competition image, name and organisation. It then fills a pager with
 * results, information and gallery pages built from the shared fields. reload refreshes the
 * competition and participation and rebuilds all three pages; the header is shown only in
 * portrait.
 */
package cs.rcherz.application.view.competition.detail;

import android.content.res.Configuration;

import cs.android.rpc.CSConcurrentResponse;
import cs.android.rpc.CSResponse;
import cs.android.view.CSPagerController;
import cs.android.view.CSReloadable;
import cs.android.viewbase.CSInViewController;
import cs.java.collections.CSList;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.CompetitionServer;
import cs.rcherz.application.server.data.common.User;
import cs.rcherz.application.server.data.competition.participation.Participation;
import cs.rcherz.application.server.data.competition.results.ResultsCategoryItem;
import cs.rcherz.application.view.competition.results.CompetitionResultsController;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.main.RcherzController;
import cs.rcherz.view.main.UI;

import static cs.java.lang.CSLang.list;

public class CompetitionController extends RcherzController implements CSReloadable {

    private Competition _competition;
    private Participation _participation;
    private CSList<User> _users;
    private CSList<ResultsCategoryItem> _categories;
    /**
     * Pager bound to the pager view and its tab strip; its pages are replaced as a whole on each
     * rebuild.
     */
    private final CSPagerController _pager;

    private CompetitionController(CSInViewController parent, Competition competition,
            Participation participation, CSList<User> users, CSList<ResultsCategoryItem> categories) {
        super(parent, layout(R.layout.competition));
        _competition = competition;
        _participation = participation;
        _users = users;
        _categories = categories;
        _pager = new CSPagerController(this, R.id.competition_detail_pager, R.id.competition_detail_pager_tabs);
    }

    /**
     * Returns the combined response so the caller can follow the loads; the controller is created
     * only in its success callback, which casts each result to the type the constructor expects.
     */
    public static CSResponse showCompetition(CSInViewController parent, String competition_id) {
        CSResponse competition = server().loadCompetition(competition_id);
        CSResponse users = server().loadUsers(competition_id);
        CSResponse categories = server().loadCategories(competition_id, null);
        CSResponse participation = server().loadParticipation(competition_id);

        return new CSConcurrentResponse(competition, users, categories, participation)
                .onSuccess(() -> new CompetitionController(parent, (Competition) CSResponse.data(competition), (Participation) CSResponse.data(participation), ((ListData) CSResponse.data(users)).values(), ((ListData) CSResponse.data(categories)).values()).show());
    }

    private static CompetitionServer server() {
        return AppModel.model().server().competition();
    }

    /**
     * Builds three new page controllers from the current fields each time, so the pages reflect
     * _competition and _participation as they stand; the list order gives the page order: results,
     * information, gallery.
     */
    private void reloadPagerControllers() {
        _pager.reload(list(
                new CompetitionResultsController(this, _competition, _users, _categories),
                new CompetitionInfoController(this, _competition, _participation),
                new CompetitionGalleryController(this, _competition)));
    }

    @Override
    protected void onViewShowingFirstTime() {
        super.onViewShowingFirstTime();
        UI.stylePagerTabStripBlack(this, R.id.competition_detail_pager_tabs);
        loadHeader();
        reloadPagerControllers();
    }

    public Competition competition() {
        return _competition;
    }

    private void loadHeader() {
        // The header is visible only in portrait; onConfigurationChanged keeps it in step when the
        // orientation changes.
        view(R.id.competition_header).visible(isPortrait());
        view(R.id.competition_image).image(_competition.image());
        view(R.id.competition_detail_name).text(_competition.name());
        view(R.id.competition_detail_organisation).text(_competition.organisationName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fades the header in or out to match the new orientation instead of switching it at once.
        view(R.id.competition_header).fade(isPortrait());
    }

    @Override
    public void reload() {
        // Loads the competition into the existing object so any holder of that reference sees
        // fresh data, and the participation again, then rebuilds the pages.
        CSResponse participation = server().loadParticipation(_competition.id());
        // Only these two parts are loaded again; users and categories keep the values from
        // showCompetition.
        new CSConcurrentResponse<>(server().loadCompetition(_competition.id()), participation).onSuccess(competition -> {
            _competition.load(competition);
            _participation = (Participation) CSResponse.data(participation);
            reloadPagerControllers();
        });
    }
}
