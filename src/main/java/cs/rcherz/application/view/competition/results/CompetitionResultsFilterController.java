/*
 * Holds the shared filter for competition results: a free-text search field and a set of selected
 * archers, both exposed as menu items. Result pages pass their data through process, processList
 * or processListData, which apply the search filter first and then the archer filter; a filter
 * that is inactive returns its input unchanged. Changing the search query or the archer selection
 * fires _filterChanged, and pages subscribe to it through onChanged to re-run their filtering. The
 * selected archers are also read by the parent controller when it reloads categories from the
 * server.
 */
package cs.rcherz.application.view.competition.results;

import cs.android.view.CSSearchController;
import cs.android.view.menu.CSCustomMenuItem;
import cs.java.callback.CSRun;
import cs.java.collections.CSList;
import cs.java.event.CSEvent;
import cs.java.lang.CSLang;
import cs.java.lang.CSSearch;
import cs.java.lang.CSUser;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.common.User;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.view.common.MultiSelectNamesListController;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.containsNoCase;
import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.event;
import static cs.java.lang.CSLang.fire;
import static cs.java.lang.CSLang.iterate;
import static cs.java.lang.CSLang.set;
import static cs.java.lang.CSLang.stringf;

public class CompetitionResultsFilterController extends RcherzController {

    private final CSList<User> _users;
    /**
     * Starts empty, meaning no archer filter; onArchersSelectionChanged reloads it in place, so
     * selectedArchers() keeps returning this same list.
     */
    private final CSList<User> _selectedUsers = CSLang.list();
    private final CSSearchController _search;
    private final CSCustomMenuItem _selectedArchersItem;
    private final CSEvent<Void> _filterChanged;

    public CompetitionResultsFilterController(CompetitionResultsController parent, CSList<User> users) {
        super(parent);
        _filterChanged = event();
        _search = new CSSearchController(this, layout(R.layout.custom_menu_search));
        _users = users;
        menuItem(_search).onClick(item -> {
            // The search view may not exist yet when the item is tapped, so it is expanded only
            // when present; closeMenu(false) keeps the menu open for typing.
            if (_search.searchView != null) {
                _search.searchView.setIconified(false);
            }
        }).closeMenu(false);

        _selectedArchersItem =
                menuItem(R.drawable.users, getSelectedArchersMenuTitle())
                        .note("select archers to watch, while hiding others")
                        .onClick(menuItem -> {
            // The dialog gets all users and the current selection, and reports the new selection
            // back to onArchersSelectionChanged.
            new MultiSelectNamesListController<>(this, "Selected archers", _users, _selectedUsers,
                    this::onArchersSelectionChanged).show();
        });

        _search.setQueryListener(query -> fire(_filterChanged));
    }

    private String getSelectedArchersMenuTitle() {
        // With three archers selected the title reads "3 Archers Selected For Watching".
        return _selectedUsers.isEmpty() ?
                "Select Archers For Watching" :
                stringf("%s Archers Selected For Watching", _selectedUsers.count());
    }

    private void onArchersSelectionChanged(CSList<User> users) {
        _selectedUsers.reload(users);
        _selectedArchersItem.title(getSelectedArchersMenuTitle());
        // The menu is invalidated so the new title set on _selectedArchersItem is shown.
        invalidateOptionsMenu();
        fire(_filterChanged);
    }

    public boolean isSelectedArcherID(String id) {
        for (User user : _selectedUsers) {
            if (equal(user.id(), id)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSelectedArcherName(String name) {
        for (User user : _selectedUsers) {
            if (equal(user.name(), name)) {
                return true;
            }
        }
        return false;
    }

    public <T extends ServerData & CSUser>
    CSList<T> filterUsers(CSList<T> values) {
        // An empty selection disables this filter and returns the input list itself, not a new
        // list.
        if (_selectedUsers.hasItems()) {
            CSList<T> result = CSLang.list();
            for (T item : iterate(values)) {
                if (isUserSelected(item)) {
                    result.add(item);
                }
            }
            return result;
        }
        return values;
    }

    private <T extends ServerData & CSUser>
    boolean isUserSelected(T item) {
        // Matches by user id when the item has one, and otherwise falls back to comparing names.
        if (set(item.userId())) {
            return isSelectedArcherID(item.userId());
        }
        return isSelectedArcherName(item.userName());
    }

    public <T extends ServerData & CSSearch>
    CSList<T> filterSearch(CSList<T> values) {
        if (set(_search.text())) {
            CSList<T> result = CSLang.list();
            for (T value : iterate(values)) {
                // Case-insensitive substring match of the query against each item's searchString.
                if (containsNoCase(value.searchString(),_search.text())) {
                    result.add(value);
                }
            }
            return result;
        }
        return values;
    }

    /**
     * Keeps or drops whole inner lists: an inner list survives complete when any one of its items
     * matches. For example, lists [[A, B], [C]] with only A matching yield [[A, B]].
     */
    public <T extends ServerData & CSSearch>
    CSList<CSList<T>> filterListSearch(CSList<CSList<T>> lists) {
        if (set(_search.text())) {
            CSList<CSList<T>> result = CSLang.list();
            for (CSList<T> list : iterate(lists)) {
                CSList<T> resultList = CSLang.list();
                for (T item : iterate(list)) {
                    if (containsNoCase(item.searchString(),_search.text())) {
                        resultList.addAll(list);
                        break;
                    }
                }
                // Inner lists with no matching item are left out, so the result holds no empty
                // groups.
                if (resultList.hasItems()) {
                    result.add(resultList);
                }
            }
            return result;
        }
        return lists;
    }

    /**
     * Same whole-group rule as filterListSearch, but the test is whether any member is a selected
     * archer.
     */
    public <T extends ServerData & CSUser>
    CSList<CSList<T>> filterListUsers(CSList<CSList<T>> lists) {
        if (_selectedUsers.hasItems()) {
            CSList<CSList<T>> result = CSLang.list();
            for (CSList<T> list : iterate(lists)) {
                CSList<T> resultList = CSLang.list();
                for (T item : iterate(list)) {
                    if (isUserSelected(item)) {
                        resultList.addAll(list);
                        break;
                    }
                }
                if (resultList.hasItems()) {
                    result.add(resultList);
                }
            }
            return result;
        }
        return lists;
    }

    /**
     * Returns the original ListData objects that contain at least one selected archer, rather than
     * new lists.
     */
    public <T extends ServerData & CSUser,
            Data extends ListData<T>>
    CSList<Data> filterListDataUsers(CSList<Data> listData) {
        if (_selectedUsers.hasItems()) {
            CSList<Data> result = CSLang.list();
            for (Data list : iterate(listData)) {
                // The label lets the break leave the item loop as soon as one match has added the
                // list, so each list is added once.
                List:
                for (T item : list.values()) {
                    if (isUserSelected(item)) {
                        result.add(list);
                        break List;
                    }
                }
            }
            return result;
        }
        return listData;
    }

    /**
     * Search counterpart of filterListDataUsers: a ListData is kept whole when any item's
     * searchString contains the query.
     */
    public <T extends ServerData & CSSearch,
            SearchListData extends ListData<T>>
    CSList<SearchListData> filterListDataSearch(CSList<SearchListData> listData) {
        if (set(_search.text())) {
            CSList<SearchListData> result = CSLang.list();
            for (SearchListData list : iterate(listData)) {
                List:
                for (T item : list.values()) {
                    if (containsNoCase(item.searchString(),_search.text())) {
                        result.add(list);
                        break List;
                    }
                }
            }
            return result;
        }
        return listData;
    }

    /**
     * Search runs before the archer filter, so an item remains only if it passes both active
     * filters.
     */
    public <T extends ServerData & CSSearch & CSUser> CSList<T> process(CSList<T> values) {
        return filterUsers(filterSearch(values));
    }

    public <T extends ServerData & CSSearch & CSUser>
    CSList<CSList<T>> processList(CSList<CSList<T>> lists) {
        return filterListUsers(filterListSearch(lists));
    }

    public <T extends ServerData & CSSearch & CSUser,
            Data extends ListData<T>>
    CSList<Data> processListData(CSList<Data> listData) {
        return filterListDataUsers(filterListDataSearch(listData));
    }

    public CSList<User> selectedArchers() {
        return _selectedUsers;
    }

    /**
     * The event payload is ignored; run is called on each search-query or selection change.
     */
    public CSEvent.CSEventRegistration onChanged(CSRun run) {
        return _filterChanged.add((r, data) -> run.run());
    }
}
