/*
 * Wraps the Menu and MenuInflater handed to controllers in onCreateOptionsMenu and
 * onPrepareOptionsMenu, so each can inflate resources into the shared menu or change items by id.
 */
package cs.android.viewbase.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * The options menu being created or prepared.
 */
public class CSOnMenu
{
    private final Menu _menu;
    private final MenuInflater _inflater;

    public CSOnMenu(Menu menu, MenuInflater inflater)
    {
        _menu = menu;
        _inflater = inflater;
    }

    public Menu menu()
    {
        return _menu;
    }

    public void inflate(int menuResource)
    {
        _inflater.inflate(menuResource, _menu);
    }

    public MenuItem find(int id)
    {
        return _menu.findItem(id);
    }

    public void show(int id)
    {
        // An id missing from the menu is ignored, as in hide.
        if (find(id) != null) find(id).setVisible(true);
    }

    public void hide(int id)
    {
        if (find(id) != null) find(id).setVisible(false);
    }
}
