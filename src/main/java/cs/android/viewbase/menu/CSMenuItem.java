/*
 * Holds the id, click callback and visibility flag of one options-menu entry owned by a
 * controller. A visibility change asks the controller to invalidate the menu; during preparation
 * the controller calls apply to copy the flag onto the menu item with that id, and on a tap it
 * calls run once it has consumed that id.
 */
package cs.android.viewbase.menu;

import android.view.Menu;
import android.view.MenuItem;

import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRun;

/**
 * An options-menu item a controller shows while its menu is visible, and runs when it is tapped.
 */
public class CSMenuItem
{
    private final CSViewController<?> _controller;
    private final int _id;
    private CSRun _onClick;
    private boolean _visible = true;

    public CSMenuItem(CSViewController<?> controller, int id)
    {
        _controller = controller;
        _id = id;
    }

    public int id()
    {
        return _id;
    }

    public CSMenuItem onClick(CSRun run)
    {
        _onClick = run;
        return this;
    }

    public CSMenuItem show()
    {
        return visible(true);
    }

    public CSMenuItem hide()
    {
        return visible(false);
    }

    public CSMenuItem visible(boolean visible)
    {
        _visible = visible;
        _controller.invalidateOptionsMenu();
        return this;
    }

    public boolean isVisible()
    {
        return _visible;
    }

    public void apply(Menu menu)
    {
        MenuItem item = menu.findItem(_id);
        // An id not present in the menu is skipped.
        if (item != null) item.setVisible(_visible);
    }

    public void run()
    {
        // Without a callback the tap is still consumed, but nothing runs.
        if (_onClick != null) _onClick.run();
    }
}
