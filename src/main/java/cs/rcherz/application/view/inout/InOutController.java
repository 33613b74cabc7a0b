/*
 * Shows a paged grid of in/out items fetched from the server. It opens a detail screen for a
 * tapped item, a newly created item or the next unvoted item. load has three callers: the first
 * load on create, pull-to-refresh with reload true, and the load-next footer with reload false; it
 * either replaces or appends list data. Detail and add controllers call back into this class to
 * insert created items and to walk the list for unvoted ones.
 */
package cs.rcherz.application.view.inout;

import cs.android.rpc.CSResponse;
import cs.android.view.list.CSListController;
import cs.android.view.list.CSListLoadNextController;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.inout.InOutItem;
import cs.rcherz.application.server.data.inout.InOutItems;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.main.HomeManagedController;
import cs.rcherz.view.main.RcherzController;

public class InOutController extends RcherzController {
	private CSListController<InOutItem> _list;
	private final CSListLoadNextController _loadNextController;

	public InOutController(AppMainController parent) {
		super(parent.inView(), layout(R.layout.inout_grid));
		new HomeManagedController<>(this, parent);
		// itemView.row() is the item last bound by InOutItemView, so a click opens the item shown
		// in that cell.
		_list = new CSListController<>(this, R.id.inout_grid, (viewType) -> new InOutItemView(this)).onItemClick((position, itemView) -> {
			new InOutDetailController(this, itemView.row(), position).show();
		});
		_loadNextController = new CSListLoadNextController(_list, R.layout.items_next_loading);
		menu(R.id.menu_add).onClick(() -> new InOutAddController(this, this).show());
	}
	@Override
	protected void onCreate() {
		super.onCreate();
		getPull(R.id.inout_grid_pull).setOnRefreshListener(() -> showFailed(load(true)));
		_loadNextController.onLoadNext.add((registration, value) -> showFailed(load(false)));
		response(load(false));
	}
	public CSResponse<InOutItems> load(boolean reload) {
		// Offset is 0 on reload and otherwise the count already loaded: with 20 items shown, the
		// next page starts at 20 and its items are appended. The refresh spinner is stopped when
		// the request is done.
		return AppModel.model().server().loadInOutItems(reload ? 0 : _list.data().size()).reload(reload).onSuccess((data) -> {
			if (reload) {
				_list.reload(data.items());
			} else {
				_list.loadAdd(data.items());
			}
		}).onDone(() -> getPull(R.id.inout_grid_pull).setRefreshing(false));
	}
	void onInOutCreated(InOutItem item) {
		// The new item goes to index 0, so the detail opened below gets the matching position.
		_list.data().add(0, item);
		_list.reloadData();
		new InOutDetailController(this, item, 0).show();
	}
	void showNextUnVotedDetail(int index) {
		InOutItem next = findNextUnVotedItem(index);
		new InOutDetailController(this, next, _list.data().indexOf(next)).show();
	}
	/**
	 * Searches forward after index, then wraps from 0 up to index, skipping index itself. With 5
	 * items and index 3 it checks 4, 0, 1, 2, and it returns null when every other item is voted.
	 */
	InOutItem findNextUnVotedItem(int index) {
		for (int j = index + 1; j < _list.data().size(); j++) {
			InOutItem item = _list.data().at(j);
			if (!item.voted()) return item;
		}
		for (int j = 0; j < index; j++) {
			InOutItem item = _list.data().at(j);
			if (!item.voted()) return item;
		}
		return null;
	}
}
