package cs.android.view.list;

import android.view.View;

import cs.android.viewbase.CSLayoutId;
import cs.android.viewbase.CSView;

/**
 * A row view from a layout; onLoad fills it for its row.
 */
public class CSRowView<T> extends CSView<View> implements CSIRowView<T>
{
    private T _row;

    public CSRowView(CSListController<?> list, CSLayoutId layout)
    {
        super(list, layout);
    }

    @Override
    public T row()
    {
        return _row;
    }

    @Override
    public void row(T row)
    {
        _row = row;
        onLoad(row);
    }

    public void onLoad(T data)
    {
    }
}
