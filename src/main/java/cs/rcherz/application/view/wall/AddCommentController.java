/*
 * A text editor that posts a comment on a status; the comment carries the editor text and the
 * current user's name and id. After a successful send, the returned comment is added to the status
 * locally and the editor closes. Then the subclass's onDoneSuccess runs so the caller can refresh
 * its views.
 */
package cs.rcherz.application.view.wall;

import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.wall.Comment;
import cs.rcherz.application.server.data.wall.Status;
import cs.rcherz.view.common.EditorTextController;
import cs.rcherz.view.main.RcherzController;

public abstract class AddCommentController extends EditorTextController {

	public AddCommentController(RcherzController parent, Status status) {
		super(parent.inView());
		_status = status;
	}

	private Status _status;

	@Override
	protected void onDoneClick() {
		hideKeyboard();
		response(
				AppModel.model().server().wall().sendComment(
						_status,
						createComment())
		).onSuccess((comment) -> {
					_status.addComment(comment);
					hide();
					onDoneSuccess();
				}
		);
	}

	private Comment createComment() {
		Comment comment = new Comment();
		comment.setContent(view(R.id.editor_text_text).text());
		comment.setAuthorName(AppModel.model().server().user().userName());
		comment.setAuthorId(AppModel.model().server().user().id());
		return comment;
	}


	protected abstract void onDoneSuccess();
}
