package cs.android.view.list;

import android.view.View;

import cs.android.viewbase.CSView;

/**
 * Fills a row view for a CSListRow: onLoadRowData gets the row's data and index.
 */
public abstract class CSRowAdapter<T> implements CSIRowView<CSListRow<T>>
{
    private final CSView<?> _rowView;
    private CSListRow<T> _row;

    public CSRowAdapter(CSView<?> rowView)
    {
        _rowView = rowView;
    }

    protected abstract void onLoadRowData(T data, int index);

    @Override
    public CSListRow<T> row()
    {
        return _row;
    }

    @Override
    public void row(CSListRow<T> row)
    {
        _row = row;
        onLoadRowData(row.data(), row.index());
    }

    @Override
    public View asView()
    {
        return _rowView.asView();
    }
}
