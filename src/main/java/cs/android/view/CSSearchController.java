/*
 * Binds a SearchView from one of two places: a menu item's action view, picked up each time the
 * options menu is prepared, or its own layout when that is a SearchView. Every query change is
 * recorded in text() and then passed to the listener. Submitting is treated as a change, so the
 * listener also gets the final query.
 */
package cs.android.view;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import cs.android.viewbase.CSLayoutId;
import cs.android.viewbase.CSViewController;
import cs.android.viewbase.menu.CSOnMenu;
import cs.java.callback.CSRunWith;

/**
 * A search field, in the options menu or in a layout of its own, that reports every change of the
 * query.
 */
public class CSSearchController extends CSViewController<View>
{
    public SearchView searchView;
    private int _menuItemId;
    /**
     * Applied only when a menu search view is bound; false leaves it collapsed to its icon.
     */
    private boolean _expanded;
    /**
     * Empty until the first query event arrives.
     */
    private String _text = "";
    private CSRunWith<String> _onQuery;

    /**
     * The search view of the menu item, shown while the parent is.
     */
    public CSSearchController(CSViewController<?> parent, int searchMenuItemId)
    {
        super(parent);
        _menuItemId = searchMenuItemId;
        menu(searchMenuItemId);
    }

    public CSSearchController(CSViewController<?> parent, CSLayoutId layout)
    {
        super(parent, layout);
        bind(asView() instanceof SearchView ? (SearchView) asView() : null);
    }

    public CSSearchController expanded(boolean expanded)
    {
        _expanded = expanded;
        return this;
    }

    public CSSearchController setQueryListener(CSRunWith<String> onQuery)
    {
        _onQuery = onQuery;
        return this;
    }

    public String text()
    {
        return _text;
    }

    @Override
    protected void onPrepareOptionsMenu(CSOnMenu menu)
    {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.find(_menuItemId);
        // Only a newly seen action view is bound, so the listener and expansion are not reset on
        // every menu preparation.
        if (isMenuVisible() && item != null && item.getActionView() instanceof SearchView && searchView != item.getActionView())
        {
            bind((SearchView) item.getActionView());
            searchView.setIconified(!_expanded);
        }
    }

    private void bind(SearchView view)
    {
        searchView = view;
        // A layout that is not a SearchView leaves searchView null, and no queries are reported.
        if (view == null) return;
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                _text = query;
                if (_onQuery != null) _onQuery.run(query);
                return true;
            }
        });
    }
}
