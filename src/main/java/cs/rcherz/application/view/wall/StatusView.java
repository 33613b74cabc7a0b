/*
 * Renders one wall status as a reusable list row: row binds a status and resets the view, because
 * the same view is reused for different statuses. The content is HTML loaded into a WebView with
 * the server's base URL. Each photo id becomes an image view appended to the images container and
 * sized with toPixelInt(150). A long press toggles the delete button, but only on the current
 * user's statuses, and tapping that button asks the wall to delete the status.
 */
package cs.rcherz.application.view.wall;

import android.view.View;
import android.widget.ImageView;

import cs.android.view.list.CSIRowView;
import cs.android.viewbase.CSView;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.wall.Status;
import cs.rcherz.model.main.ProfilePhotoSize;

public class StatusView extends CSView<View> implements CSIRowView<Status> {

	private final WallController _parent;

	public StatusView(WallController parent) {
		super(parent, layout(R.layout.status));
		this._parent = parent;
		getWebView(R.id.status_item_text).setClickable(false);
		getWebView(R.id.status_item_text).setHorizontalScrollBarEnabled(false);
		getWebView(R.id.status_item_text);
		view(R.id.button_delete).onClick((v) -> {
			_parent.delete(_status);
			fadeOut(R.id.button_delete);
		});
		view().asView().setOnLongClickListener((v) -> {
			// Returning false leaves the long press unhandled for other users' statuses.
			if (!_status.isMe()) {
				return false;
			}
			if (isVisible(R.id.button_delete)) {
				fadeOut(R.id.button_delete);
			} else {
				fadeIn(R.id.button_delete);
			}
			return true;
		});
	}

	private Status _status;

	@Override
	public void row(Status status) {
		_status = status;
		// Hiding the delete button and clearing the WebView and the image views keeps a reused row
		// from showing the previous status's button, text or photos.
		hide(R.id.button_delete);
		clear();

		view(R.id.status_item_username).text(getAuthorName());

		loadWebView(status);
		initializeUserImage(status);
		loadStatusImages(status);
		view(R.id.status_item_button_add_comment).onClick((v) -> _parent.showAddCommentDialog(status));

		view(R.id.status_item_button_comments).text("" + status.comments().size());
		view(R.id.status_item_button_comments).onClick((v) -> _parent.showCommentsDialog(status));
	}

	private void clear() {
		getWebView(R.id.status_item_text).clearView();
		viewGroup(R.id.status_item_images).removeAllViews();
	}

	private String getAuthorName() {
		if (CSLang.equal(_status.getAuthorId(), AppModel.model().server().user().id())) {
			return getString(R.string.username_me);
		}
		return _status.getAuthorName();
	}

	private void loadWebView(Status status) {
		getWebView(R.id.status_item_text).loadDataWithBaseURL(
				AppModel.model().server().getBaseURL(),
				status.getContent(),
				"text/html",
				"UTF-8",
				"about:blank");
	}

	private void initializeUserImage(Status status) {
		view(R.id.status_item_userimage).image(AppModel.model().server().profilePhoto(status.getAuthorId(), ProfilePhotoSize.Large));
	}

	private void loadStatusImages(Status status) {
		// If photo ids are not set, no image views are added.
		if (!CSLang.set(status.getPhotoUUIDs()))
			return;
		for (final String uuid : status.getPhotoUUIDs()) {
			createImageView().image(AppModel.model().server().getPhoto(uuid), toPixelInt(150.0F));
		}
	}

	protected CSView<ImageView> createImageView() {
		final CSView<View> imageView = new CSView<View>(this, layout(R.layout.status_item_image));
		// The inflated item is added to the container here, and only its inner image view is
		// returned to the caller.
		viewGroup(R.id.status_item_images).addView(imageView.asView());
		return imageView.view(R.id.item_image_imageview);
	}

	@Override
	public Status row() {
		return _status;
	}
}
