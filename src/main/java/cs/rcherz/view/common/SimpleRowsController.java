/*
 * Searchable single-choice list of strings shown as its own screen. Each search change, load call
 * and onCreate rebuilds _filteredRows from Row entries that keep each string's index in the full
 * list. It then sets a fresh ArrayAdapter and scrolls to the row equal to the selected string. A
 * click hides the screen and reports the original index, not the filtered position.
 */
package cs.rcherz.view.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cs.android.view.CSSearchController;
import cs.android.viewbase.CSInViewController;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSIteration;
import cs.java.collections.CSList;
import cs.rcherz.R;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.containsNoCase;
import static cs.java.lang.CSLang.empty;
import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.iterate;
import static cs.java.lang.CSLang.list;

public class SimpleRowsController extends RcherzController implements AdapterView.OnItemClickListener {
    private final CSList<Row> _filteredRows = list();
    private final CSRunWith<Integer> _onItemSelected;
    /**
     * Search starts expanded, and each query change refilters.
     */
    private CSSearchController _search = new CSSearchController(this, R.id.menu_search);
    private ListView _listView;
    private String _title;
    private CSList<String> _rows;
    private String _selectedRow;

    public SimpleRowsController(CSInViewController parent, String title, CSList<String> rows, CSRunWith<Integer> onItemSelected) {
        super(parent, layout(R.layout.simple_rows));
        _title = title;
        _rows = rows;
        _onItemSelected = onItemSelected;
        _search.expanded(true).setQueryListener(searchText -> filterRows());
    }

    /**
     * Because filterRows sets an adapter on _listView, this needs onCreate to have run first.
     */
    public void load(CSList<String> rows) {
        _rows = rows;
        filterRows();
    }

    public SimpleRowsController selected(String row) {
        _selectedRow = row;
        return(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hide();
        if(is(_onItemSelected)) {
            // Maps the filtered position back to the full-list index; e.g. with rows A, B, C
            // filtered by "c", only C shows at position 0 and the callback gets 2.
            _onItemSelected.run(_filteredRows.at(position).index);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        view(R.id.items_list_title).text(_title);
        _listView = view(R.id.items_list).asListView();
        _listView.setOnItemClickListener(this);
        filterRows();
    }

    private void reload() {
        _listView.setAdapter(
                new ArrayAdapter<>(context(), R.layout.simple_row, _filteredRows)
        );
        // getSelectedIndex gives -1 when no row equals the selected string.
        _listView.setSelection(getSelectedIndex());
    }

    // Position of the selected row within the filtered list shown by the adapter
    private int getSelectedIndex() {
        for(int position = 0; position < _filteredRows.size(); position++) {
            if(equal(_filteredRows.at(position).row, _selectedRow)) {
                return(position);
            }
        }
        return(-1);
    }

    /**
     * An empty search keeps every row; otherwise a row matches when it contains the search text,
     * ignoring case.
     */
    private void filterRows() {
        _filteredRows.clear();
        CSIteration<String> iteration = iterate(_rows);
        for(String item : iteration) {
            if(
                empty(_search.text()) || containsNoCase(item, _search.text())
            ) {
                // iteration.index() is the position in _rows, kept so that clicks map back to it.
                _filteredRows.add(new Row(iteration.index(), item));
            }
        }
        reload();
    }

    public class Row {
        public final String row;
        public final int index;

        public Row(int index, String row) {
            this.index = index;
            this.row = row;
        }

        /**
         * ArrayAdapter shows each item by toString, so this is the text of each list row.
         */
        @Override
        public String toString() {
            return(row);
        }
    }
}
