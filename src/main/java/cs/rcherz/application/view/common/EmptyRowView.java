/*
 * A list row that shows only the R.layout.empty layout, as a placeholder row in a list.
 */
package cs.rcherz.application.view.common;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSRowView;
import cs.rcherz.application.R;

public class EmptyRowView extends CSRowView {

    public EmptyRowView(CSListController listController) {
        super(listController, layout(R.layout.empty));
    }

}
