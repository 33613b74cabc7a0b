/*
 * Shows a message in an alert with OK and Report buttons and sends Report to the parent
 * controller's error form, together with any exception stored for that message. _message and
 * _exception hold only the latest dialog's state, so a later showDialog call replaces what an
 * earlier dialog's Report button sends.
 */
package cs.rcherz.view.main;

import cs.android.view.CSAlertController;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRunWithWith;

import static cs.java.lang.CSLang.*;

public class MessageDialogController extends CSViewController {

	private RcherzController _parent;
	private String _message;
	private Exception _exception;

	public MessageDialogController(RcherzController controller) {
		super(controller);
		_parent = controller;
	}

	public void sendErrorReport(String message) {
		_parent.sendErrorReport(message, _exception);
	}

	public void showDialog(int msgId) {
		showDialog(getString(msgId));
	}

	public void showDialog(String message) {
		_message = message;
		_exception = null;
		showDialog();
	}

	/**
	 * The message-only overloads clear _exception, so only the report of this message carries
	 * the exception set here.
	 */
	public void showDialog(String message, Exception ex) {
		showDialog(message);
		_exception = ex;
	}

	/**
	 * The callback reads _message when Report is pressed, not when the dialog opens. OK does
	 * nothing beyond closing the dialog.
	 */
	private void showDialog() {
		new CSAlertController(this).show("", _message, "OK", "Report", new CSRunWithWith<String, CSAlertController>() {

			@Override
			public void run(String which, CSAlertController alertController) {
				if (equal(which, "Report")) {
					sendErrorReport(_message);
				}
			}
		});
	}

}
