/*
 * Connects a CSList to an AbsListView through an internal BaseAdapter. getView asks createRowView
 * for a fresh row view, gives it the item and records which row view owns the returned view, so
 * click handlers can pass that row view along. reload replaces the data and fires onReload, while
 * loadAdd and prependData extend it, and each ends in notifyDataSetChanged. Subclasses override
 * createRowView and isClickable to vary row types and to block clicks.
 */
package cs.android.view.list;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cs.android.viewbase.CSView;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRunWithWith;
import cs.java.collections.CSList;
import cs.java.event.CSEvent;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static cs.java.lang.CSLang.event;

/**
 * Shows a list of items in an AbsListView (a list or a grid), one row view from the factory for
 * each, and reports clicks with the clicked position and row view.
 */
public class CSListController<T> extends CSViewController<AbsListView>
{
    private final CSList<T> _data = new CSList<>();
    /** Fired when the data is replaced, not when items are added to it. */
    final CSEvent<Void> onReload = event();
    /**
     * Must be set, through the constructor or onCreateView, before the list first asks for a view,
     * unless createRowView is overridden.
     */
    private CSIRowView.Factory<T> _factory;
    private CSRunWithWith<Integer, CSIRowView<T>> _onItemClick;
    private CSRunWithWith<Integer, CSIRowView<T>> _onItemLongClick;
    private CSView<View> _emptyView;
    /**
     * Weak keys let row views of discarded views be collected without explicit cleanup.
     */
    private final Map<View, CSIRowView<T>> _rowViews = new WeakHashMap<>();
    private final BaseAdapter _adapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return _data.size();
        }

        @Override
        public Object getItem(int position)
        {
            return _data.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so ids are not stable across reloads or prepends.
            return position;
        }

        /**
         * A new row view every time: row views change their look by row and are not reset.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            CSIRowView<T> rowView = createRowView(position);
            // A null row view gets a blank placeholder, and clicks on it pass null as the row
            // view.
            View view = rowView == null ? new View(context()) : rowView.asView();
            if (rowView != null) rowView.row(_data.get(position));
            _rowViews.put(view, rowView);
            // AbsListView needs its own LayoutParams type, so any other params are replaced with
            // full width and content height.
            if (!(view.getLayoutParams() instanceof AbsListView.LayoutParams))
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
    };

    public CSListController(CSViewController<?> parent, int listViewId)
    {
        super(parent, listViewId);
        asView().setAdapter(_adapter);
        asView().setOnItemClickListener((adapter, view, position, id) -> onItemClick(position, view));
        asView().setOnItemLongClickListener((adapter, view, position, id) -> onItemLongClick(position, view));
    }

    public CSListController(CSViewController<?> parent, int listViewId, CSIRowView.Factory<T> factory)
    {
        this(parent, listViewId);
        _factory = factory;
    }

    public CSListController<T> onCreateView(CSIRowView.Factory<T> factory)
    {
        _factory = factory;
        return this;
    }

    protected CSIRowView<T> createRowView(int position)
    {
        // Always view type 0; subclasses with several row types override this.
        return _factory.create(0);
    }

    protected boolean isClickable(int position)
    {
        return true;
    }

    private void onItemClick(int position, View view)
    {
        if (_onItemClick != null && isClickable(position)) _onItemClick.run(position, _rowViews.get(view));
    }

    private boolean onItemLongClick(int position, View view)
    {
        // Returning false leaves the long press unconsumed, so it can go on to other handling.
        if (_onItemLongClick == null || !isClickable(position)) return false;
        _onItemLongClick.run(position, _rowViews.get(view));
        return true;
    }

    public CSListController<T> onItemClick(CSRunWithWith<Integer, CSIRowView<T>> onItemClick)
    {
        _onItemClick = onItemClick;
        return this;
    }

    public CSListController<T> onItemLongClick(CSRunWithWith<Integer, CSIRowView<T>> onItemLongClick)
    {
        _onItemLongClick = onItemLongClick;
        return this;
    }

    /**
     * The view shown instead of the list while it has no items.
     */
    public CSView<View> emptyView(int id)
    {
        // Looked up in the parent controller, so the empty view lives outside the list view.
        _emptyView = parentController().view(id);
        asView().setEmptyView(_emptyView.asView());
        return _emptyView;
    }

    public CSList<T> data()
    {
        return _data;
    }

    public void reload(CSList<T> items)
    {
        _data.reload(items);
        onReload.fire(null);
        reloadData();
    }

    public void reloadData()
    {
        _adapter.notifyDataSetChanged();
    }

    public void loadAdd(CSList<T> items)
    {
        // onReload is not fired here, so the load-next controller keeps its record of the last
        // requested count.
        _data.append(items);
        reloadData();
    }

    public void prependData(T item)
    {
        // Inserting at 0 shifts every position by one, so every item's id changes with it.
        _data.add(0, item);
        reloadData();
    }

    public AbsListView asAbsListView()
    {
        return asView();
    }

    public AdapterView<?> asAdapterView()
    {
        return asView();
    }

    public List<T> getCheckedRows()
    {
        CSList<T> checked = new CSList<>();
        SparseBooleanArray positions = asView().getCheckedItemPositions();
        for (int i = 0; positions != null && i < positions.size(); i++)
            if (positions.valueAt(i) && positions.keyAt(i) < _data.size()) checked.add(_data.get(positions.keyAt(i)));
        return checked;
    }

    public void checkAll()
    {
        // Has an effect only when a choice mode is set on the view.
        for (int i = 0; i < _data.size(); i++) asView().setItemChecked(i, true);
    }

    /**
     * Footer views are added to a ListView; a grid has none.
     */
    BaseAdapter adapter()
    {
        return _adapter;
    }

    void addFooter(View footer)
    {
        // On a GridView nothing is added. The footer is not selectable and carries no data.
        if (asView() instanceof ListView) ((ListView) asView()).addFooterView(footer, null, false);
    }
}
