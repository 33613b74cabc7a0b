package cs.android.view.list;

import cs.android.viewbase.CSViewController;

/**
 * A list of CSListRows: the factory makes a view by row type (null for none), and only data rows
 * are clickable.
 */
public class CSListRowController<T> extends CSListController<CSListRow<T>>
{
    private final Factory<T> _rowFactory;

    public interface Factory<T>
    {
        public CSIRowView<CSListRow<T>> create(CSListRow.RowTypes type, CSListController listController);
    }

    public CSListRowController(CSViewController<?> parent, int listViewId, Factory<T> factory)
    {
        super(parent, listViewId);
        _rowFactory = factory;
    }

    @Override
    protected CSIRowView<CSListRow<T>> createRowView(int position)
    {
        return _rowFactory.create(data().get(position).type(), this);
    }

    @Override
    protected boolean isClickable(int position)
    {
        return data().get(position).type() == CSListRow.RowTypes.Row;
    }
}
