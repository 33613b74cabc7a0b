/*
 * Top-level results screen for one competition: a pager with one page per results category, a
 * CATEGORIES menu header that jumps between those pages, and a refresh menu action. The category
 * list arrives through the constructor and changes only on refresh, which reloads categories from
 * the server for the archers currently selected in the shared filter. Pages and menu items are
 * both rebuilt from _categories in the same order, which keeps menu positions and page indices
 * aligned.
 */
package cs.rcherz.application.view.competition.results;

import cs.android.rpc.CSResponse;
import cs.android.view.CSPagerController;
import cs.android.view.CSPagerPage;
import cs.android.view.menu.CSCustomMenuHeader;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.common.User;
import cs.rcherz.application.server.data.competition.results.ResultsCategoryItem;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.main.RcherzController;
import cs.rcherz.view.main.UI;

public class CompetitionResultsController extends RcherzController implements CSPagerPage {

    private CSList<ResultsCategoryItem> _categories;
    private final Competition _competition;
    private final CompetitionResultsFilterController _filter;
    private final CSPagerController<CSPagerPage> _pager;
    private final CSCustomMenuHeader _categoriesMenu;

    public CompetitionResultsController(RcherzController parent,
                                        Competition competition,
                                        CSList<User> users,
                                        CSList<ResultsCategoryItem> categories) {
        super(parent, layout(R.layout.competition_results));
        _competition = competition;
        _categories = categories;

        _filter = new CompetitionResultsFilterController(this, users);
        _pager = new CSPagerController<>(this, R.id.competition_results_pager, 0);
        menu(R.id.menu_refresh).onClick(() -> reload());
        _categoriesMenu = menuHeader("CATEGORIES");
    }

    @Override
    protected void onViewShowingFirstTime() {
        super.onViewShowingFirstTime();
        UI.stylePagerTabStrip(this, R.id.competition_results_tabs);
        // Deferred to first showing, so the category pages are created only once the screen is
        // displayed.
        reloadPagerControllers();
        reloadMenuItems();
    }

    @Override
    public String csPagerControllerTitle() {
        return "Results";
    }

    private CSResponse<?> reload() {
        return response(AppModel.model().server().competition().loadCategories(_competition.id(), _filter.selectedArchers()))
                .onSuccess(success -> {
                    // Replaces the whole category list; both rebuilds below read from it.
                    _categories = success.values();
                    reloadPagerControllers();
                    reloadMenuItems();
                });
    }

    private void reloadMenuItems() {
        _categoriesMenu.clear();
        for (ResultsCategoryItem category : _categories) {
            // Each label is the category name with a trailing "round" removed; closeMenu(false)
            // leaves the menu open while switching pages.
            _categoriesMenu.item("\u25c9 " + CSLang.string(category.name()).removeEnd("round")).closeMenu(false).onClick(menuItem -> {
                // The clicked item's index selects the page at the same position, since both lists
                // are built from _categories.
                _pager.currentIndex(menuItem.index());
            });
        }
    }

    private void reloadPagerControllers() {
        CSList<CSPagerPage> controllers = CSLang.list();
        for (ResultsCategoryItem category : _categories) {
            controllers.add(new CompetitionResultsCategoryController(this, _competition, category));
        }
        _pager.reload(controllers);
    }

    public CompetitionResultsFilterController filter() {
        return _filter;
    }


}
