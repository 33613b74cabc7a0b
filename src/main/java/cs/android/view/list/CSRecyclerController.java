/*
 * Shows a list of items in a vertical RecyclerView and keeps a set of selected items, drawing each
 * selected row as activated. reload() replaces the data, tells the adapter that everything
 * changed, and shows the optional empty view only while the list is empty. The adapter asks the
 * row factory for a row view and fills it with row(item) on each bind. Clicks go to the
 * onItemClick callback with the row's current position.
 */
package cs.android.view.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cs.android.viewbase.CSView;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRunWithWith;
import cs.java.collections.CSList;

/**
 * Shows items in a RecyclerView and keeps which of them are selected; a selected row is drawn
 * activated.
 */
public class CSRecyclerController<T> extends CSViewController<RecyclerView>
{
    /**
     * Public, so callers add and remove items directly, but rows are redrawn only on the next
     * notifyDataSetChanged, as in reload() or clearSelection().
     */
    public final CSList<T> selectedItems = new CSList<>();
    private final CSList<T> _data = new CSList<>();
    private final CSIRowView.Factory<T> _factory;
    private CSRunWithWith<Integer, CSIRowView<T>> _onItemClick;
    private CSView<View> _emptyView;

    public final RecyclerView.Adapter<Holder> adapter = new RecyclerView.Adapter<Holder>()
    {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The adapter doesn't override getItemViewType, so viewType is the default 0 for every
            // row.
            return new Holder(_factory.create(viewType));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position)
        {
            T item = _data.get(position);
            holder._rowView.row(item);
            // Set on every bind, because a recycled holder may still carry the activated state of
            // the item it showed before.
            holder.itemView.setActivated(selectedItems.contains(item));
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind, so it stays
                // right after items move; the callback is optional.
                if (_onItemClick != null) _onItemClick.run(holder.getAdapterPosition(), holder._rowView);
            });
        }

        @Override
        public int getItemCount()
        {
            return _data.size();
        }
    };

    public CSRecyclerController(CSViewController<?> parent, int recyclerViewId, CSIRowView.Factory<T> factory)
    {
        super(parent, recyclerViewId);
        _factory = factory;
        // Both run in the constructor, so the RecyclerView with this id must exist when the
        // controller is made.
        asView().setLayoutManager(new LinearLayoutManager(context()));
        asView().setAdapter(adapter);
    }

    public CSView<View> emptyView(int id)
    {
        // The empty view is looked up in the parent controller's view, and its visibility changes
        // only on the next reload().
        return _emptyView = parentController().view(id);
    }

    public CSRecyclerController<T> onItemClick(CSRunWithWith<Integer, CSIRowView<T>> onItemClick)
    {
        _onItemClick = onItemClick;
        return this;
    }

    public void reload(CSList<T> items)
    {
        _data.reload(items);
        adapter.notifyDataSetChanged();
        // For example, reloading with an empty list shows the empty view, and a later reload with
        // items hides it again.
        if (_emptyView != null) _emptyView.visible(_data.isEmpty());
    }

    public void clearSelection()
    {
        selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        private final CSIRowView<T> _rowView;

        Holder(CSIRowView<T> rowView)
        {
            super(rowView.asView());
            _rowView = rowView;
        }
    }
}
