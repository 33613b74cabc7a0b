/*
 * Builds one comment row showing its text, the author's large profile photo and a name. When the
 * author id equals the current user's id, the row shows the localized username_me string instead
 * of the stored author name.
 */
package cs.rcherz.application.view.wall;

import android.view.View;

import cs.android.viewbase.CSView;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.wall.Comment;
import cs.rcherz.model.main.ProfilePhotoSize;

class CommentView extends CSView<View> {

	public CommentView(CommentsController parent, Comment comment) {
		super(parent, layout(R.layout.status_item_comment));
		view(R.id.statusItem_comment_text).text(comment.getContent());
		view(R.id.statusItem_comment_userImage).image(AppModel.model().server().profilePhoto(comment.getAuthorId(), ProfilePhotoSize.Large));
		view(R.id.statusItem_comment_username).text(getUserName(comment));
	}

	private String getUserName(Comment comment){
		if(CSLang.equal(comment.getAuthorId(),AppModel.model().server().user().id())){
			return getString(R.string.username_me);
		}
		return comment.getAuthorName();
	}
}
