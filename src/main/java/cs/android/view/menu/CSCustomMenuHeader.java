package cs.android.view.menu;

import cs.java.collections.CSList;

/**
 * A titled group of items of the app's own side menu.
 */
public class CSCustomMenuHeader
{
    private final int _index;
    private final String _title;
    private final CSList<CSCustomMenuItem> _items = new CSList<>();

    public CSCustomMenuHeader(int index, String title)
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

    /**
     * Adds an item; its index is its position in this header.
     */
    public CSCustomMenuItem item(String title)
    {
        return _items.put(new CSCustomMenuItem(_items.size(), title));
    }

    public CSList<CSCustomMenuItem> items()
    {
        return _items;
    }

    public void clear()
    {
        _items.clear();
    }
}
