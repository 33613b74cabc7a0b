/*
 * Renders one row of the right-hand menu from a menu item. It fills the icon, title, note and any
 * custom content view, attaches itself to its header's item container, and closes the end-side
 * drawer on tap when the item's click action asks for it.
 */
package cs.rcherz.application.view.menu;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cs.android.view.menu.CSCustomMenuItem;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.view.main.AppMainController;

import static cs.java.lang.CSLang.set;

class RightMenuItem extends CSView<View> {

    private final AppMainController _parent;

    public RightMenuItem(
        AppMainController parent,
        CSView<LinearLayout> menuHeader, CSCustomMenuItem item
    ) {
        super(menuHeader.asView(), layout(R.layout.custom_menu_item));
        _parent = parent;

        // The icon view is visible only when set() holds for the item's icon resource.
        view(R.id.custom_menu_item_image).image(item.iconResource())
                .visible(set(item.iconResource()));
        view(R.id.custom_menu_item_title).text(item.title()).hideIfTextEmpty();
        view(R.id.custom_menu_item_note).text(item.note()).hideIfTextEmpty();
        view(R.id.custom_menu_item_content).add(item.customView());
        // The row adds itself to the header container, so callers need not keep the created
        // object.
        menuHeader.add(this);
        onClick(clickedView -> onClick(item));
    }

    protected void onClick(CSCustomMenuItem item) {
        // Gravity.END selects the drawer on the end side, which is where the right menu lives.
        if (item.onClick().isCloseMenu()) {
            _parent.drawerLayout().closeDrawer(Gravity.END);
        }
    }
}
