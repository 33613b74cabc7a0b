/*
 * Hosts the elimination results of one category as a nested pager, with one page per level round
 * and one per round-robin match phase. loadTo fetches the rounds and adds this controller to the
 * outer pager only when there is something to show. The pages are built once, from the stored
 * data, when the view first shows. Later auto-loads refetch and pass the new data to each existing
 * page through update, and every page reads the filter through this controller.
 */
package cs.rcherz.application.view.competition.results.Rounds;

import cs.android.rpc.CSResponse;
import cs.android.view.CSAutoLoadController;
import cs.android.view.CSPagerController;
import cs.android.view.CSPagerPage;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.competition.results.ResultsCategoryItem;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRound;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationCategoryFinalRoundResult;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.view.competition.results.CompetitionResultsCategoryController;
import cs.rcherz.application.view.competition.results.CompetitionResultsFilterController;
import cs.rcherz.application.view.competition.results.ShootUp.ResultsShootupController;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.main.RcherzController;
import cs.rcherz.view.main.UI;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.list;

public class ResultsRoundsController extends RcherzController implements CSPagerPage {

    private ResultsEliminationFinalRounds _data;

    private CompetitionResultsCategoryController _parent;
    private Competition _competition;
    private ResultsCategoryItem _categoryItem;

    /**
     * Holds the round and phase pages; its page list is set only in createControllers.
     */
    private final CSPagerController<ResultsRoundsPage> _pager;

    public ResultsRoundsController(CompetitionResultsCategoryController parent, Competition competition, ResultsCategoryItem categoryItem) {
        super(parent, layout(R.layout.results_rounds));
        _parent = parent;

        _competition = competition;
        _categoryItem = categoryItem;

        _pager = new CSPagerController<>(this, R.id.result_rounds_pager, R.id.result_rounds_tabs);
        // An auto-load refreshes the existing pages in place and never adds or removes pages.
        new CSAutoLoadController<>(this, () -> updateControllers());
    }

    @Override
    protected void onViewShowingFirstTime() {
        super.onViewShowingFirstTime();

        UI.stylePagerTabStripBlue(this, R.id.result_rounds_tabs);
        // Page creation reads _data, so it relies on loadTo having succeeded before the view is
        // first shown.
        createControllers();
    }

    private void createControllers() {
        CSList<ResultsRoundsPage> controllers = list();
        // A level round with ordered results gets a list page, and one with only field results
        // gets a field page. A round with neither gets no page.
        if (is(_data.levelFinalRounds())) {
            for (ResultsEliminationCategoryFinalRound levelRound : _data.levelFinalRounds()) {
                if (is(levelRound.orderedResults())) {
                    controllers.add(new ResultsRoundsLevelController(this, levelRound));
                } else if (is(levelRound.fieldResults())) {
                    controllers.add(new ResultsRoundsLevelFieldController(this, levelRound));
                }
            }
        }
        if (_data.hasMatchesPhases()) {
            // Phases are counted from zero here; the page shows index plus one as its title, so
            // the first phase reads "1".
            int phaseIndex = 0;
            for (CSList<CSList<ResultsEliminationCategoryFinalRoundResult>> phase : _data.matches().phases()) {
                controllers.add(new ResultsRoundsLevelController(this, phaseIndex, phase));
                phaseIndex++;
            }
        }
        _pager.reload(controllers);
    }

    private CSResponse updateControllers() {
        return loadData()
                .onSuccess(() -> {
                    // Each page holds its own results, so each must be handed the new data.
                    for (ResultsRoundsPage page : _pager.controllers())
                        page.update(_data);
                });
    }

    /**
     * The only place that issues the rounds request; loadData, and so both loadTo and the
     * auto-load, go through it.
     */
    protected CSResponse<ListData<ResultsEliminationFinalRounds>> sendLoadRequest() {
        return AppModel.model().server().competition().loadH2HEliminationRounds(_competition.id(), _categoryItem.key());
    }

    private CSResponse<ListData<ResultsEliminationFinalRounds>> loadData() {
        return sendLoadRequest()
                .onSuccess(data -> {
                    // Only the first value of the response is kept.
                    _data = data.values().first();
                });
    }

// CSPagerPage
    public CSResponse<ListData<ResultsEliminationFinalRounds>> loadTo(CSList<CSPagerPage> pagerPages) {
        return loadData()
                .onSuccess(data ->
                        {
                            // The page is added only when there is at least one level round or
                            // match phase. It goes after the qualification page, and before the
                            // shoot-up page when that one arrived first.
                            if (is(_data) && (CSLang.set(_data.levelFinalRounds()) || _data.hasMatchesPhases())) {
                                // For example, with [Qualification] already present the index is
                                // 1, giving [Qualification, Rounds]; with [ShootUp] it is 0,
                                // giving [Rounds, ShootUp].
                                pagerPages.add(pagerPages.isEmpty() || pagerPages.first() instanceof ResultsShootupController ? 0 : 1, this);
                            }
                        }
                );
    }


    @Override
    public String csPagerControllerTitle() {
        // Reads the loaded data, so the title is only available after a successful load.
        return _data.hasMatchesPhases() ? "Round Robin Phases" : "Elimination";
    }

// Filter
    public CompetitionResultsFilterController filter() {
        // The round pages reach the shared category filter through here.
        return _parent.filter();
    }
}
