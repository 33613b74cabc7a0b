package cs.android.view.list;

import android.view.View;

/**
 * A view showing one row of a list.
 */
public interface CSIRowView<T>
{
    public T row();

    public void row(T row);

    public View asView();

    /**
     * Makes the view for a row of the given view type.
     */
    public interface Factory<T>
    {
        public CSIRowView<T> create(Integer viewType);
    }
}
