/*
 * Adds a contextual action bar for multi-selection to a list. On create it puts the list in modal
 * multiple-choice mode with this controller as listener, and it inflates the given menu when
 * selection starts. Actions are registered with listAction; each has a callback that receives the
 * checked rows and a flag saying whether the action mode closes afterwards. Menu items with no
 * registered action are inflated but left as the menu resource defines them.
 */
package cs.rcherz.view.common;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import cs.android.view.list.CSListController;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;

import java.util.List;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.list;

public class ListActionsMultiSelectionController<RowType> extends CSViewController implements AbsListView.MultiChoiceModeListener {
    private CSList<CSMultiSelectionMenuItem> _menuItems = list();
    private CSListController<RowType> _list;
    private int _menuId;

    public ListActionsMultiSelectionController(CSViewController parent, CSListController<RowType> list, int menuId) {
        super(parent);
        _list = list;
        _menuId = menuId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        _list.asAbsListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        _list.asAbsListView().setMultiChoiceModeListener(this);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Every registered action with a matching id runs, so duplicate ids each run in
        // registration order. The click is reported as handled even when nothing matched.
        for(CSMultiSelectionMenuItem menuItem : _menuItems) {
            if(menuItem.id() == item.getItemId()) {
                menuItem.run(_list.getCheckedRows());
                if(menuItem.finish()) {
                    mode.finish();
                }
            }
        }
        return(true);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getMenuInflater().inflate(_menuId, menu);

        for(CSMultiSelectionMenuItem menuItem : _menuItems) {
            MenuItem item = menu.findItem(menuItem.id());
            // Registered ids that are absent from the inflated menu are skipped.
            if(is(item)) {
                onSetItemVisible(item);
            }
        }
        return(true);
    }

    /**
     * Hook for subclasses to hide or adjust a registered item; by default it makes the item
     * visible.
     */
    protected void onSetItemVisible(MenuItem item) {
        item.setVisible(true);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long row, boolean checked) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return(true);
    }

    /**
     * Registers an action for a menu id and returns it for chaining. Because finish(boolean)
     * returns nothing, it has to come last in a chain.
     */
    public CSMultiSelectionMenuItem listAction(int id) {
        return(_menuItems.put(new CSMultiSelectionMenuItem(id)));
    }

    public class CSMultiSelectionMenuItem {
        private CSRunWith<List<RowType>> _run;
        /**
         * Defaults to true, which closes the action mode after the action runs.
         */
        private boolean _finish = true;
        private int _id;

        public CSMultiSelectionMenuItem(int id) {
            _id = id;
        }

        public CSMultiSelectionMenuItem onClick(CSRunWith<List<RowType>> run) {
            _run = run;
            return(this);
        }

        public int id() {
            return(_id);
        }

        /**
         * An item with no onClick callback does nothing when clicked.
         */
        public void run(List<RowType> selected) {
            if(is(_run)) {
                _run.run(selected);
            }
        }

        public void finish(boolean finish) {
            _finish = finish;
        }

        public boolean finish() {
            return(_finish);
        }
    }
}
