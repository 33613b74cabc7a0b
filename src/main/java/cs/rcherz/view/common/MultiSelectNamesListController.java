/*
 * Screen with a searchable recycler list of named items, where taps toggle selection. The full
 * rows stay in _rows; each search change rebuilds _filteredRows from them and reloads the list.
 * The selection lives in the recycler's selectedItems, starts from the passed selectedRows, and is
 * kept across filtering. Every toggle or clear reports the whole selection to the callback, and
 * the clear button shows only while something is selected.
 */
package cs.rcherz.view.common;

import cs.android.view.CSSearchController;
import cs.android.view.list.CSIRowView;
import cs.android.view.list.CSRecyclerController;
import cs.android.viewbase.CSView;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;
import cs.rcherz.R;
import cs.rcherz.data.common.Name;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.containsNoCase;
import static cs.java.lang.CSLang.empty;
import static cs.java.lang.CSLang.iterate;
import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.run;
import static cs.java.lang.CSLang.stringf;

public class MultiSelectNamesListController<T extends Name> extends RcherzController {
    private final CSList<T> _filteredRows = list();
    private final CSSearchController _search = new CSSearchController(this, R.id.menu_search);
    private final CSRecyclerController<T> _list;
    private final CSList<T> _rows;
    private final CSView<?> clearButton = view(R.id.multi_select_list_clear);
    private final CSRunWith<CSList<T>> _onSelectionChanged;

    public MultiSelectNamesListController(CSViewController<?> parent, String title, CSList<T> rows, CSList<T> selectedRows, CSRunWith<CSList<T>> onSelectionChanged) {
        super(parent.inView(), layout(R.layout.multi_select_list));
        _rows = rows;
        _onSelectionChanged = onSelectionChanged;
        _list = new CSRecyclerController<>(this, R.id.multi_select_list_recycler, viewType -> createRowView());
        // The empty text is the title followed by "is empty", e.g. "Teams is empty".
        _list.emptyView(R.id.multi_select_list_empty).text(stringf("%s %s", title, "is empty"));
        _list.selectedItems.addAll(selectedRows);
        // Search starts collapsed, and each query change refilters the rows.
        _search.expanded(false).setQueryListener(searchText -> reloadRows());
    }

    @Override
    protected void onViewShowingFirstTime() {
        super.onViewShowingFirstTime();
        // Click handling, the initial clear button state and the first load are set up when the
        // view first shows, not in the constructor.
        clearButton.onClick(v -> clearSelection());
        updateClearButton();
        reloadRows();
        _list.onItemClick((position, rowView) -> onItemClick(rowView));
    }

    protected CSRecyclerRowView<T> createRowView() {
        return new CSRecyclerRowView<T>(_list, layout(R.layout.name_list_row)) {
            @Override
            protected void onLoad(T row) {
                view(R.id.name_list_row_name).text(row.name());
            }
        };
    }

    private void onItemClick(CSIRowView<T> rowView) {
        // contains decides whether the tap removes or adds, so a second tap on the same row
        // deselects it.
        if(_list.selectedItems.contains(rowView.row())) {
            _list.selectedItems.delete(rowView.row());
        } else {
            _list.selectedItems.add(rowView.row());
        }
        // Redraws all rows after the selection changes.
        _list.adapter.notifyDataSetChanged();
        updateClearButton();
        run(_onSelectionChanged, _list.selectedItems);
    }

    private void clearSelection() {
        _list.clearSelection();
        updateClearButton();
        run(_onSelectionChanged, _list.selectedItems);
    }

    private void updateClearButton() {
        clearButton.visible(!_list.selectedItems.isEmpty());
    }

    private void reloadRows() {
        loadFilteredRows();
        _list.reload(_filteredRows);
    }

    private void loadFilteredRows() {
        _filteredRows.clear();
        // With no search text the whole list is copied. Otherwise only rows whose name contains
        // the text, ignoring case, are kept; e.g. "an" keeps "Anna" and "Dan".
        if(empty(_search.text())) {
            _filteredRows.reload(_rows);
        } else {
            for(T row : iterate(_rows)) {
                if(empty(_search.text()) || containsNoCase(row.name(), _search.text())) {
                    _filteredRows.add(row);
                }
            }
        }
    }
}
