/*
 * Binds one InOutItem to a grid cell: its name, formatted date, first image thumbnail and, when
 * the user has voted, a thumb icon. The bound item is kept so that row() can return it to the
 * grid's click handler.
 */
package cs.rcherz.application.view.inout;

import android.view.View;

import cs.android.view.list.CSIRowView;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.inout.InOutItem;

class InOutItemView extends CSView<View> implements CSIRowView<InOutItem> {
	private InOutItem row;
	InOutItemView(InOutController parent) {
		super(parent, layout(R.layout.inout_grid_item));
	}
	@Override
	public InOutItem row() {
		return row;
	}
	@Override
	public void row(InOutItem item) {
		row = item;
		view(R.id.inout_grid_item_name).text(item.personName());
		view(R.id.inout_grid_item_date).text(AppModel.model().server().dateTimeToDate(item.date()));
		view(R.id.inout_grid_item_image).image(item.image1ThumbURL());
		// Hidden for unvoted items; for voted ones, myVote true picks thumb up and false picks
		// thumb down.
		show(item.voted(), R.id.inout_grid_item_state_image);
		if (item.voted()) {
			view(R.id.inout_grid_item_state_image).image(item.myVote() ? R.drawable.ic_thumb_up_black_24dp : R.drawable.ic_thumb_down_black_24dp);
		}
	}
}
