package cs.android.viewbase.menu;

import android.view.MenuItem;

/**
 * The tapped options-menu item; the first controller to consume it handles it.
 */
public class CSOnMenuItem
{
    private final MenuItem _item;
    private boolean _consumed;

    public CSOnMenuItem(MenuItem item)
    {
        _item = item;
    }

    public boolean consume(int id)
    {
        if (_consumed || _item.getItemId() != id) return false;
        return _consumed = true;
    }

    public boolean isConsumed()
    {
        return _consumed;
    }
}
