/*
 * Edits the share controller's status text in a separate editor. It starts from the text currently
 * on the share button. On done, it hands back both the plain text and an HTML rendering of the
 * editable content.
 */
package cs.rcherz.application.view.wall;

import android.text.Html;

import cs.rcherz.application.R;
import cs.rcherz.view.common.EditorTextController;

public class AddStatusTextController extends EditorTextController {

	public AddStatusTextController(StatusShareController parent) {
		super(parent.inView());
		_shareController = parent;
	}

	private StatusShareController _shareController;

	@Override
	protected void onDoneClick() {
		_shareController.setStatusText(view(R.id.editor_text_text).text(),
				Html.toHtml(getEditText(R.id.editor_text_text).getEditableText())
		);
		hideKeyboard();
		hide();
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		getEditText(R.id.editor_text_text).setText(_shareController.getStatusText());
	}
}
