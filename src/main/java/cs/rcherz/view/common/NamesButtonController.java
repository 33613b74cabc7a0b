/*
 * Turns a button into a picker for one item of a Names collection. A click opens a
 * SimpleRowsController with the item names under the title string resource. The picked item's name
 * is written into the value view and passed to the listener. Until load has been called, a click
 * only shows a not-loaded message.
 */
package cs.rcherz.view.common;

import cs.rcherz.R;
import cs.rcherz.data.common.Name;
import cs.rcherz.data.common.Names;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.findById;
import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.no;
import static cs.java.lang.CSLang.toNames;

public class NamesButtonController extends RcherzController {
    private Names _items;
    private NamesSelectionListener _selectionListener;
    private int _buttonId;
    private int _buttonValueId;
    private int _title;

    public NamesButtonController(RcherzController parent, int buttonId, int buttonValueId, int title) {
        super(parent);
        _buttonId = buttonId;
        _buttonValueId = buttonValueId;
        _title = title;
    }

    public void load(Names items, NamesSelectionListener selectionListener, String selected) {
        setText(_buttonValueId, "");
        _items = items;
        view(_buttonId).onClick(view -> onButtonClick());
        // The preselected item is applied before the listener is stored, so loading never fires
        // onItemSelected for it. An id that findById does not match leaves the value text empty.
        Name item = findById(items, selected);
        if(is(item)) {
            selectItem(item);
        }
        _selectionListener = selectionListener;
    }

    private void onButtonClick() {
        if(no(_items)) {
            showMessage(R.string.message_items_not_loaded);
        } else {
            new SimpleRowsController(inView(), getString(_title), toNames(_items), which -> {
                // SimpleRowsController reports the index in its unfiltered list, and that index is
                // used as a position in _items.
                selectItem(_items.at(which));
            }).show();
        }
    }

    private void selectItem(Name item) {
        if(is(item)) {
            setText(_buttonValueId, item.name());
            if(is(_selectionListener)) {
                _selectionListener.onItemSelected(this, item);
            }
        }
    }

    public interface NamesSelectionListener {
        void onItemSelected(Object sender, Name selectedItem);
    }
}
