/*
 * Multi-selection action bar using list_action_menu. It always offers select all, which checks
 * every row and keeps the action mode open. The four-argument constructor also adds a delete
 * action that asks for confirmation with messageId before passing the checked rows to the
 * callback.
 */
package cs.rcherz.view.common;

import android.view.MenuItem;

import cs.android.view.CSAlertController;
import cs.android.view.list.CSListController;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRunWith;
import cs.rcherz.R;

import java.util.List;

public class RemoveListItemsController<RowType> extends ListActionsMultiSelectionController<RowType> {
    private CSListController<RowType> _listController;

    public RemoveListItemsController(CSViewController parent, CSListController<RowType> list, int messageId, CSRunWith<List<RowType>> deleteSelected) {
        this(parent, list);

        _listController = list;
        listAction(R.id.list_menu_delete).onClick(items ->
                new CSAlertController(context()).show(messageId, () -> deleteSelected.run(items))
        );
    }

    public RemoveListItemsController(CSViewController parent, CSListController<RowType> list) {
        super(parent, list, R.menu.list_action_menu);

        _listController = list;
        listAction(R.id.list_menu_select_all).onClick(items -> list.checkAll()).finish(false);
    }

    @Override
    protected void onSetItemVisible(MenuItem item) {
        // Select all is left as the menu defines it when the list has one row or none; every other
        // registered item is made visible.
        if(item.getItemId() == R.id.list_menu_select_all && _listController.data().size() <= 1) {

        } else {
            super.onSetItemVisible(item);
        }
    }
}
