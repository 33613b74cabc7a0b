/*
 * Builds one header block in the right-hand menu view. It inflates the header layout, shows the
 * header's title, and creates one RightMenuItem per menu item inside the header's item container.
 */
package cs.rcherz.application.view.menu;

import cs.android.view.menu.CSCustomMenuHeader;
import cs.android.view.menu.CSCustomMenuItem;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.view.main.AppMainController;

import static cs.java.lang.CSLang.is;

public class RightMenuHeader extends CSView {

    public RightMenuHeader(AppMainController parent, CSCustomMenuHeader header) {
        super(parent.view(R.id.right_menu).asGroup(), layout(R.layout.custom_menu_header));

        // The title view hides itself when the header's title text is empty.
        view(R.id.custom_menu_header_title).text(header.title()).hideIfTextEmpty();
        // The container is emptied first so that the rows created below are its only children.
        view(R.id.custom_menu_header_items).clearSubviews();
        for (CSCustomMenuItem item : header.items()) {
            new RightMenuItem(parent, view(R.id.custom_menu_header_items), item);
        }
        // A single item with its own custom view needs no separator
        if (header.items().count() == 1 && is(header.items().first().customView())) {
            view(R.id.custom_menu_header_separator).hide();
        }
    }
}
