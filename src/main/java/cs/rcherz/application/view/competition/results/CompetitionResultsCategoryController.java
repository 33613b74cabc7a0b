/*
 * Builds one results category as a tabbed pager of result pages. When the view first shows, it
 * picks team or individual page controllers by the category, always adds a shoot-up page, and lets
 * each controller load itself into a shared page list. All loads join one concurrent response
 * whose progress is shown over the top frame, and the pager receives the collected pages only when
 * the whole group is done. Sub-pages reach the shared search and archer filter through filter(),
 * which delegates to the parent results controller.
 */
package cs.rcherz.application.view.competition.results;

import cs.android.rpc.CSConcurrentResponse;
import cs.android.view.CSPagerController;
import cs.android.view.CSPagerPage;
import cs.android.view.CSProgressInViewController;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsCategoryItem;
import cs.rcherz.application.view.competition.results.Qualification.ResultsQualificationController;
import cs.rcherz.application.view.competition.results.Rounds.ResultsRoundsController;
import cs.rcherz.application.view.competition.results.ShootUp.ResultsShootupController;
import cs.rcherz.application.view.competition.results.TeamElimination.ResultsTeamEliminationController;
import cs.rcherz.application.view.competition.results.TeamQualification.ResultsTeamQualificationController;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.main.RcherzController;
import cs.rcherz.view.main.UI;

public class CompetitionResultsCategoryController extends RcherzController implements CSPagerPage {

    private final CSPagerController _pager;
    private CompetitionResultsController _parent;
    private CSProgressInViewController _progress;
    private Competition _competition;
    private ResultsCategoryItem _category;

    public CompetitionResultsCategoryController(CompetitionResultsController parent,
                                                Competition competition,
                                                ResultsCategoryItem category) {
        super(parent, layout(R.layout.competition_results_category));

        _parent = parent;
        _competition = competition;
        _category = category;

        _progress = new CSProgressInViewController(this, R.id.top_frame,
                R.layout.progress, R.id.progress_label,
                R.id.progress_determinate_bar, R.id.progress_indeterminate_bar);

        // This pager is bound to its own tab strip inside the category layout, apart from the
        // parent's pager of categories.
        _pager = new CSPagerController<>(this,
                R.id.competition_results_category_pager,
                R.id.competition_results_category_tabs);
    }

    @Override
    public String csPagerControllerTitle() {
        return _category.name();
    }

    @Override
    protected void onViewShowingFirstTime() {
        super.onViewShowingFirstTime();
        UI.stylePagerTabStripRed(this, R.id.competition_results_category_tabs);
        // Pages are built only on first showing, so a category the user never opens starts no
        // loads.
        createControllers();
    }

    private void createControllers() {
        // Filled by each loadTo call and read only when the group finishes.
        CSList<CSPagerPage> controllers = CSLang.list();
        CSConcurrentResponse group = new CSConcurrentResponse<>();
        // Team categories get team qualification and team elimination pages; others get
        // qualification and rounds pages.
        if (_category.isTeam()) {
            group.add(
                    new ResultsTeamQualificationController(this,_competition, _category).loadTo(controllers),
                    new ResultsTeamEliminationController(this,_competition, _category).loadTo(controllers));
        } else {
            group.add(
                    new ResultsQualificationController(this, _competition, _category).loadTo(controllers),
                    new ResultsRoundsController(this, _competition, _category).loadTo(controllers));
        }

        group.add(new ResultsShootupController(this, _competition, _category).loadTo(controllers));

        // Reloading the pager in onDone makes the tabs appear at once with every page added,
        // instead of growing as each load returns.
        _progress.setResponse(group.onDone(() -> {
            _pager.reload(controllers);
        }));
    }

    public CompetitionResultsFilterController filter() {
        return _parent.filter();
    }

}
