/*
 * One row of the results list, created by UserResultsController and filled by row(). It keeps the
 * ResultItem and shows its name, format, converted date, result text and icon.
 */
package cs.rcherz.application.view.results;

import android.view.View;

import cs.android.view.list.CSIRowView;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.ResultItem;

public class UserResultItemView extends CSView<View>
    implements CSIRowView<ResultItem> {

    private ResultItem _result;
    private UserResultsController _parent;

    public UserResultItemView(UserResultsController parent) {
        super(parent, layout(R.layout.result_item));
        _parent = parent;
    }

    @Override
    public ResultItem row() {
        return _result;
    }

    @Override
    public void row(ResultItem result) {
        _result = result;
        setText(R.id.result_item_name, result.name());
        setText(R.id.result_item_format, result.formatName());
        setText(R.id.result_item_date,
            AppModel.model().server().dateTimeToDate(result.date()));
        setText(R.id.result_item_result, result.result());
        // The save progress indicator and save button stay hidden here. The button is also made
        // non-focusable, because a focusable child in an Android list row can stop the row itself
        // from receiving item clicks.
        hide(R.id.result_item_save_progress);
        // row() returns the item just stored above, so this reads the same result.
        view(R.id.result_item_image).image(row().iconUrl());
        view(R.id.result_item_save_button).hide().focusable(false);
    }
}
