/*
 * Lists a status's comments with a count, and rebuilds every row from the status's comment list on
 * each reload. Each row gets a delete button revealed by swipe through one shared
 * ActionItemButtonController. Adding or deleting a comment updates the status locally, reloads
 * this list and asks the wall to refresh its list view.
 */
package cs.rcherz.application.view.wall;

import android.view.View;

import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.wall.Comment;
import cs.rcherz.application.server.data.wall.Status;
import cs.rcherz.view.main.RcherzController;

public class CommentsController extends RcherzController {

	private final Status _status;

	public CommentsController(WallController parent, final Status status) {
		super(parent.inView(), layout(R.layout.status_comments));
		this._wallController = parent;
		this._status = status;
		_deleteItemController = new ActionItemButtonController(this, R.id.button_delete);
		menu(R.id.menu_add).onClick(()->{
			onAddClick();
		});
	}
	private WallController _wallController;
	private ActionItemButtonController _deleteItemController;

	@Override
	protected void onCreate(){
		super.onCreate();
		reload();
	}
	protected void reload(){
		view(R.id.status_comments_count).textf("(%s)", _status.comments().size());
		view(R.id.status_item_comments).clearSubviews();
		for (Comment comment : _status.comments()){
			final CommentView commentView = new CommentView(this, comment);
			// The delete button starts hidden, so only a swipe shows it.
			commentView.hide(R.id.button_delete);
			commentView.view(R.id.button_delete).onClick((View v)-> onCommentDelete(comment));
			_deleteItemController.initializeRowView(commentView);
			view(R.id.status_item_comments).add(commentView);
		}
	}

	void onAddClick() {
		new AddCommentController(this,_status) {
			@Override
			protected void onDoneSuccess() {
				CommentsController.this.reload();
				_wallController.refreshListView();
			}
		}.show();
	}

	void onCommentDelete(Comment comment) {
		response(AppModel.model().server().wall().deleteComment(_status,comment)).onSuccess(()->{
			// The comment is removed locally only after the server confirms the delete.
			_status.comments().delete(comment);
			reload();
			_wallController.refreshListView();
		});
	}

}
