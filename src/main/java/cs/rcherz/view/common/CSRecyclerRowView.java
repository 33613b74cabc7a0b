/*
 * Recycler row view that keeps the item it displays; setting a row stores it and then calls the
 * onLoad hook, so subclasses fill their views there and row() already returns the new item.
 */
package cs.rcherz.view.common;

import android.view.View;

import cs.android.view.list.CSIRowView;
import cs.android.view.list.CSRecyclerController;
import cs.android.viewbase.CSLayoutId;
import cs.android.viewbase.CSView;

public class CSRecyclerRowView<T> extends CSView<View> implements CSIRowView<T> {
    private T _row;

    public CSRecyclerRowView(CSRecyclerController<T> controller, CSLayoutId id) {
        super(controller, id);
    }

    @Override
    public T row() {
        return(_row);
    }

    @Override
    public void row(T row) {
        _row = row;
        onLoad(row);
    }

    protected void onLoad(T row) {

    }
}
