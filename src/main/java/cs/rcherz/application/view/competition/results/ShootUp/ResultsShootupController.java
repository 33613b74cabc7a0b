/*
 * Hosts a tabbed pager of shoot-up result pages for one competition category. loadTo fetches the
 * shoot-up results and the standard elimination rounds concurrently, and adds this controller to
 * the caller's page list when the shoot-up data reports content. When the view first shows,
 * createControllers builds one page for each section that has items. Later reloads from the
 * auto-load controller fetch both sets again and push them into the pages already built, through
 * update. createControllers reads the loaded fields, so a load must have succeeded before the view
 * first shows.
 */
package cs.rcherz.application.view.competition.results.ShootUp;

import cs.android.rpc.CSConcurrentResponse;
import cs.android.rpc.CSResponse;
import cs.android.view.CSAutoLoadController;
import cs.android.view.CSPagerController;
import cs.android.view.CSPagerPage;
import cs.java.collections.CSList;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.competition.results.ResultsCategoryItem;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.server.data.competition.results.ResultsShootUp;
import cs.rcherz.application.view.competition.results.CompetitionResultsCategoryController;
import cs.rcherz.application.view.competition.results.CompetitionResultsFilterController;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.main.RcherzController;
import cs.rcherz.view.main.UI;

import static cs.java.lang.CSLang.hasItems;
import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.list;

public class ResultsShootupController extends RcherzController implements CSPagerPage {


    private ResultsEliminationFinalRounds _data;

    /**
     * Holds the first value of the loaded elimination rounds. loadData sets it; createControllers
     * and the page updates read it.
     */
    private ResultsEliminationFinalRounds _finalRounds;

    private ResultsShootUp _shootup;

    private CompetitionResultsCategoryController _parent;

    private Competition _competition;

    private ResultsCategoryItem _category;

    private final CSPagerController<ResultsShootupPage> _pager;

    public ResultsShootupController(CompetitionResultsCategoryController parent, Competition competition, ResultsCategoryItem category) {
        super(parent, layout(R.layout.results_shootup));

        _parent = parent;

        _competition = competition;

        _category = category;

        // Binds the pager to its content view and tab strip by resource id. Pages are supplied
        // later by createControllers.
        _pager = new CSPagerController<>(this, R.id.result_shootup_pager, R.id.result_shootup_tabs);

        // Registers updateControllers as the reload action for this controller.
        new CSAutoLoadController<>(this, () -> updateControllers());
    }


    @Override
    protected void onViewShowingFirstTime() {
        super.onViewShowingFirstTime();

        UI.stylePagerTabStripBlue(this, R.id.result_shootup_tabs);
        // Pages are built here rather than in the constructor because they need _shootup and
        // _finalRounds, which a load fills first.
        createControllers();
    }

    private void createControllers() {
        CSList<ResultsShootupPage> pages = list();

        // Each tab is added only when its section has items. For example, with summaries and
        // matches present but no final order, the pager gets two tabs.
        if (hasItems(_shootup.summaries())) {
            pages.add(new ResultsShootupSummariesController(this, _shootup));
        }

        if (hasItems(_shootup.matches())) {
            pages.add(new ResultsShootupMatchesController(this, _shootup));
        }

        // finalOrder is checked for null before its summaries are read.
        if (is(_finalRounds.finalOrder()) && hasItems(_finalRounds.finalOrder().summaries())) {
            pages.add(new ResultsShootupFinalOrderController(this, _finalRounds));
        }

        _pager.reload(pages);
    }


    /**
     * Reloads both data sets and, on success, hands the new values to each page already in the
     * pager. No pages are added or removed here, so a section that gains items after the first
     * display gets no new tab.
     */
    private CSResponse updateControllers() {
        return response(loadData())
                .onSuccess(() -> {
                    for (ResultsShootupPage controller : _pager.controllers()) {
                        controller.update(_shootup, _finalRounds);
                    }
                });
    }

    // Loads the shoot-up results and the elimination rounds together
    private CSResponse loadData() {
        // Both requests run together, and each success handler stores its own result in a field.
        // Only the first value of the elimination-rounds result is kept.
        return new CSConcurrentResponse<>(

                AppModel.model().server()
                        .competition()
                        .loadH2HShootUp(_competition, _category)
                        .onSuccess(results -> _shootup = results),

                AppModel.model().server()

                        .competition()
                        .loadStandardEliminationRounds(_competition, _category)
                        .onSuccess(finalRounds -> _finalRounds = finalRounds.values().first())

        );
    }

    /**
     * The page list is changed only inside the success callback, so a failed load adds nothing.
     * This controller is added only when the shoot-up result has data.
     */
    public CSResponse<ListData<ResultsEliminationFinalRounds>> loadTo(CSList<CSPagerPage> pages) {
        return loadData().onSuccess(data -> {

            if (_shootup.hasData()) {
                pages.add(this);
            }
        });
    }

    @Override
    public String csPagerControllerTitle() {
        return "ShootUp";
    }

    /**
     * Pages reach the shared filter through this delegate to the parent category controller.
     */
    public CompetitionResultsFilterController filter() {
        return _parent.filter();
    }
}
