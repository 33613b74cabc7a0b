/*
 * Holds one item of the side menu: a fixed index, a title, an optional note, icon resource and
 * custom view, whether a click closes the menu, and a click callback. Setters return the item so
 * they chain, and onClick() with no argument runs the callback.
 */
package cs.android.view.menu;

import cs.android.viewbase.CSView;
import cs.java.callback.CSRunWith;

/**
 * An item of the side menu: a title with an optional icon, note or view of its own. By default a
 * click closes the menu.
 */
public class CSCustomMenuItem
{
    /**
     * Fixed at construction; CSCustomMenuHeader.item() sets it to the item's position in that
     * header.
     */
    private final int _index;
    private String _title;
    private String _note;
    /**
     * Stays 0 until icon() is called.
     */
    private int _icon;
    private CSView<?> _customView;
    /**
     * Starts true, so an item closes the menu unless closeMenu(false) is set.
     */
    private boolean _closeMenu = true;
    private CSRunWith<CSCustomMenuItem> _onClick;

    public CSCustomMenuItem(int index, String title)
    {
        _index = index;
        _title = title;
    }

    public int index()
    {
        return _index;
    }

    public String title()
    {
        return _title;
    }

    public CSCustomMenuItem title(String title)
    {
        _title = title;
        return this;
    }

    public String note()
    {
        return _note;
    }

    public CSCustomMenuItem note(String note)
    {
        _note = note;
        return this;
    }

    public int iconResource()
    {
        return _icon;
    }

    public CSCustomMenuItem icon(int drawableResource)
    {
        _icon = drawableResource;
        return this;
    }

    public CSView<?> customView()
    {
        return _customView;
    }

    public CSCustomMenuItem customView(CSView<?> view)
    {
        _customView = view;
        return this;
    }

    public boolean isCloseMenu()
    {
        return _closeMenu;
    }

    public CSCustomMenuItem closeMenu(boolean close)
    {
        _closeMenu = close;
        return this;
    }

    public CSCustomMenuItem onClick(CSRunWith<CSCustomMenuItem> onClick)
    {
        _onClick = onClick;
        return this;
    }

    /**
     * Clicks the item.
     */
    public CSCustomMenuItem onClick()
    {
        // With no callback set, a click does nothing; the callback receives this item.
        if (_onClick != null) _onClick.run(this);
        return this;
    }
}
