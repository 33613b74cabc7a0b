/*
 * Shows a choice dialog for one list row on tap or long press. The dialog is built from arrayId
 * with a Cancel button. The index it reports is matched against the ids of actions registered with
 * listAction, and their callbacks receive the tapped row.
 */
package cs.rcherz.view.common;

import android.view.View;
import android.widget.AdapterView;

import cs.android.view.CSAlertController;
import cs.android.view.list.CSListController;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.list;

public class ListActionsSingleSelectionController<RowType> extends CSViewController implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private CSList<CSSingleSelectionMenuItem> _menuItems = list();
    private CSListController<RowType> _listController;
    private int _arrayId;

    public ListActionsSingleSelectionController(CSViewController parent, CSListController<RowType> listController, int arrayId) {
        super(parent);
        _listController = listController;
        _arrayId = arrayId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        _listController.asAbsListView().setOnItemClickListener(this);
        _listController.asAbsListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
        CSAlertController alert = new CSAlertController(context());
        alert.create("", _arrayId, "Cancel", new CSRunWith<Integer>() {
            @Override
            public void run(Integer which) {
                for(CSSingleSelectionMenuItem item : _menuItems) {
                    // Action ids are compared with the index the dialog reports, so an action
                    // fires only when its id equals the chosen entry's index.
                    if(item.id() == which) {
                        // The row is looked up by the adapter row id, cast to int and used as an
                        // index into the list data, rather than by position.
                        item.run(_listController.data().get((int) row));
                    }
                }
            }
        });
        alert.show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long row) {
        // A long press behaves like a tap. Returning true consumes it, so no click follows.
        onItemClick(adapterView, view, position, row);
        return(true);
    }

    public CSSingleSelectionMenuItem listAction(int id) {
        return(_menuItems.put(new CSSingleSelectionMenuItem(id)));
    }

    public class CSSingleSelectionMenuItem {
        private CSRunWith<RowType> _run;
        private int _id;

        public CSSingleSelectionMenuItem(int id) {
            _id = id;
        }

        public CSSingleSelectionMenuItem onClick(CSRunWith<RowType> run) {
            _run = run;
            return(this);
        }

        public int id() {
            return(_id);
        }

        public void run(RowType selected) {
            if(is(_run)) {
                _run.run(selected);
            }
        }
    }
}
