/*
 * Makes a text view act as a selector. Clicking its parent opens a SimpleRowsController over the
 * current rows; the chosen string becomes the text, and then its index goes to the callback. The
 * constructor taking a string looks up its index in rows first. The constructor without rows needs
 * load before a click.
 */
package cs.rcherz.view.common;

import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;
import cs.rcherz.view.main.RcherzController;

public class SimpleRowsTextViewController extends RcherzController {
    private CSList<String> _rows;

    public SimpleRowsTextViewController(RcherzController parent, int id, CSList<String> rows, int selectedRow, String title, CSRunWith<Integer> onItemSelected) {
        super(parent, id);
        initialize(title, onItemSelected);
        load(rows, selectedRow);
    }

    public SimpleRowsTextViewController(RcherzController parent, int id, CSList<String> rows, String selected, String title, CSRunWith<Integer> onItemSelected) {
        super(parent, id);
        initialize(title, onItemSelected);
        load(rows, rows.index(selected));
    }

    public SimpleRowsTextViewController(RcherzController parent, int id, String title, CSRunWith<Integer> onItemSelected) {
        super(parent, id);
        initialize(title, onItemSelected);
    }

    private void initialize(String title, CSRunWith<Integer> onItemSelected) {
        // _rows is read when the click happens, so a later load changes the choices. The current
        // text marks the selected row.
        view().parent().onClick(view -> new SimpleRowsController(inView(), title, _rows, which -> {
            text(_rows.at(which));
            onItemSelected.run(which);
        }).selected(text()).show());
    }

    public void load(CSList<String> rows, int selected) {
        _rows = rows;
        if(rows.hasItems()) {
            // An empty rows list leaves the text unchanged.
            text(rows.at(selected));
        }
    }
}
