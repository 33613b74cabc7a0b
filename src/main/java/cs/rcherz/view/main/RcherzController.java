/*
 * Base controller for app screens, giving them menu building, progress display, request-failure
 * alerts, message dialogs, an error-report form, and helpers for spinners, date and time fields
 * and PDFs. Only the Activity and CSInViewController constructors create the failure and message
 * controllers, and only the Activity one creates a progress controller. Controllers built on a
 * parent find these helpers by walking up to the parent or root. response() is the usual entry
 * point: it ties a request to the progress display and to failure alerts. Menu sections are
 * collected when onPrepareCustomMenu fires down from the parent.
 */
package cs.rcherz.view.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.android.material.snackbar.Snackbar;

import cs.android.rpc.CSResponse;
import cs.android.view.CSAlertController;
import cs.android.view.CSProgressController;
import cs.android.view.menu.CSCustomMenuHeader;
import cs.android.view.menu.CSCustomMenuItem;
import cs.android.viewbase.CSInViewController;
import cs.android.viewbase.CSLayoutId;
import cs.android.viewbase.CSView;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;
import cs.java.event.CSEvent;
import cs.java.event.CSEventRegistrations;
import cs.rcherz.R;
import cs.rcherz.data.common.FileData;
import cs.rcherz.model.request.DownloadRequest;
import cs.rcherz.view.common.DatePickerController;
import cs.rcherz.view.common.TimePickerController;

import java.util.Collection;
import java.util.Date;

import static cs.java.lang.CSLang.*;
import static cs.rcherz.model.main.RcherzModel.model;

public abstract class RcherzController extends CSViewController<View> {

	/**
	 * Used both as the button label and in the comparison against the pressed button in
	 * sendErrorReport, so both uses share this one string.
	 */
	private static final String SEND_BUTTON_TITLE = "Send";

	/**
	 * Created by the first menuHeader call and null until then.
	 */
	private CSList<CSCustomMenuHeader> _menu;
	public final CSEvent<CSList<CSCustomMenuHeader>> onPrepareCustomMenu = event();
	private RequestFailedController _requestFailedController;
	private MessageDialogController _messageDialogController;
	private CSProgressController _progress;

	public RcherzController(RcherzController controller, ViewGroup view, CSLayoutId id) {
		super(controller, view, id);
	}

	public RcherzController(RcherzController controller, int layout) {
		super(controller, layout);
	}

	public RcherzController(RcherzController controller, CSLayoutId layoutId) {
		super(controller, layoutId);
	}

	public RcherzController(Activity act, CSLayoutId layoutId) {
		super(act, layoutId);
		_requestFailedController = new RequestFailedController(this);
		_messageDialogController = new MessageDialogController(this);
		_progress = new CSProgressController(this, R.layout.progress, R.id.progress_label,
				R.id.progress_determinate_bar, R.id.progress_indeterminate_bar, R.id.progress_cancel);
	}

	public RcherzController(CSInViewController activity, CSLayoutId layoutId) {
		super(activity, layoutId);
		_requestFailedController = new RequestFailedController(this);
		_messageDialogController = new MessageDialogController(this);
	}

	public RcherzController(RcherzController controller) {
		super(controller);
	}

	/**
	 * Each header gets the current count as its index; for example, the third header added gets 2.
	 * Every menuItem overload creates a fresh header with an empty title, so each item sits in its
	 * own section.
	 */
	protected CSCustomMenuHeader menuHeader(String title) {
		if (no(_menu)) {
			_menu = list();
		}
		return _menu.put(new CSCustomMenuHeader(_menu.count(), title));
	}

	protected CSCustomMenuItem menuItem(String title) {
		return menuHeader("").item(title);
	}

	protected CSCustomMenuItem menuItem(CSView<?> view) {
		return menuHeader("").item("").customView(view);
	}

	protected CSCustomMenuItem menuItem(int iconResId, String title) {
		return menuHeader("").item(title).icon(iconResId);
	}

	/**
	 * Subscribes to the parent's onPrepareCustomMenu so menu preparation travels down the
	 * controller tree. The cast requires the parent to be a RcherzController.
	 */
	@Override
	protected CSEventRegistrations initializeListeners() {
		return super.initializeListeners().addAll(
				((RcherzController) parentController()).onPrepareCustomMenu.add((item, data) -> {
					onPrepareCustomMenu(data);
				}));
	}

	/**
	 * Fires the event to child controllers first, then appends this controller's own headers, and
	 * only while its menu is visible.
	 */
	protected void onPrepareCustomMenu(CSList<CSCustomMenuHeader> p) {
		fire(onPrepareCustomMenu, p);
		if (isMenuVisible()) {
			p.append(_menu);
		}
	}

	/**
	 * Falls back to the root controller's progress when this controller has none of its own.
	 */
	public CSProgressController progress() {
		if (is(_progress)) {
			return _progress;
		} else {
			return ((RcherzController) rootController()).progress();
		}
	}

	public <T extends CSResponse<?>> T progress(T response) {
		return progress(response, progress());
	}

	/**
	 * A null response returns null without touching progress. Otherwise it attaches this
	 * controller to the response and hands the response to the given progress controller.
	 */
	public <T extends CSResponse<?>> T progress(T response, CSProgressController progress) {
		if (no(response)) {
			return null;
		}
		response.setController(this);
		progress.setResponse(response);
		return response;
	}

	/**
	 * Asks for a note before sending. Pressing Send with a blank or whitespace-only note shows a
	 * snackbar and reopens the same form, so a report only goes out with some text. The report is
	 * passed through response(), so sending it shows progress and failure alerts like any other
	 * request.
	 */
	public void sendErrorReport(String message, Exception ex) {
		CSAlertController alert = new CSAlertController(this).text("Send report to RcherzModel team");
		alert.inputField().setHint("Tel us why are you sending this report please:");
		alert.buttons(SEND_BUTTON_TITLE, "Cancel", (button, dialog) -> {
			if (button.equals(SEND_BUTTON_TITLE)) {
				if (alert.inputFieldText().trim().isEmpty()) {
					snackBar("Tel us why are you sending this report please:");
					sendErrorReport(message, ex);
					return;
				}
				response(model().server().sendErrorReport(
						stringf("User Note: %s \n\nMessage was: %s", alert.inputFieldText(), message), ex));
			}
		}).show();
	}

	/**
	 * Attaches the response to the failure alert only; unlike response(), no progress display is
	 * set.
	 */
	public <T extends CSResponse<?>> T showInBar(T response) {
		if (no(response)) {
			return null;
		}
		response.setController(this);
		showFailed(response);
		return response;
	}

	/**
	 * Registers the response with the nearest RequestFailedController, which raises an alert
	 * whether the response has already failed or fails later.
	 */
	public <T extends CSResponse<?>> T showFailed(T response) {
		if (no(response)) {
			return null;
		}
		response.setController(this);
		requestFailed().setResponse(response);
		return response;
	}

	/**
	 * Warns when this is a root controller without its own failure controller; otherwise the
	 * search goes up to the parent.
	 */
	public RequestFailedController requestFailed() {
		if (null == _requestFailedController && parentController() == null) {
			warn();
		}
		if (is(_requestFailedController)) {
			return _requestFailedController;
		} else {
			return ((RcherzController) parentController()).requestFailed();
		}
	}

	public void showMessage(int msgId) {
		messageDialog().showDialog(msgId);
	}

	/**
	 * Same upward search as requestFailed, but without the warning.
	 */
	private MessageDialogController messageDialog() {
		if (is(_messageDialogController)) {
			return _messageDialogController;
		} else {
			return ((RcherzController) parentController()).messageDialog();
		}
	}

	public void showMessage(String message) {
		messageDialog().showDialog(message);
	}

	public void showMessage(String message, Exception ex) {
		messageDialog().showDialog(message, ex);
	}

	/**
	 * Raw types let any CSResponse pass to both progress() and showFailed(), so a single call
	 * gives the response a progress display and failure alerts.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <T extends CSResponse> T response(T response) {
		if (no(response)) {
			return null;
		}
		progress((CSResponse) response);
		showFailed((CSResponse) response);
		return response;
	}

	/**
	 * REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
	 * stacking a new one. The current activity is then finished.
	 */
	@Override
	public void switchActivity(Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		activity().finish();
	}

	@Override
	protected CSInViewController createInView() {
		return new CSInViewController(this, R.id.top_frame);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasLayout()) {
			info("onResume",this);
		}
	}

	@Override
	protected void setSpinnerData(Spinner spinner, Collection<String> list) {
		setSpinnerData(spinner, R.layout.spinner_item, R.layout.spinner_dropdown_item, list);
	}

	/**
	 * A negative selected leaves the spinner's default selection. Otherwise the item is selected
	 * without animation.
	 */
	protected void setSpinner(int resId, Collection<String> list, int selected) {
		setSpinnerData(getSpinner(resId), list);
		if (selected >= 0) {
			getSpinner(resId).setSelection(selected, false);
		}
	}

	/**
	 * The listener is set after a 1 s delay, so selection events raised before then, including the
	 * one from setup, do not reach it.
	 */
	protected void setSpinner(int resId, Collection<String> list, int selected,
			AdapterView.OnItemSelectedListener listener) {
		setSpinner(resId, list, selected);
		doLater(1000, () -> getSpinner(resId).setOnItemSelectedListener(listener));
	}

	public CSProgressController showProgress() {
		return progress().showProgress();
	}

	public void hideProgress() {
		progress().hideProgress();
	}

	/**
	 * Downloads the file with a .pdf suffix through response() and then opens it with an app for
	 * application/pdf. Nothing opens if the controller is paused when the download finishes. If no
	 * app handles PDFs, an alert offers the store page for a reader, and a failure to open the
	 * store shows its message in a snackbar.
	 */
	protected CSResponse<FileData> openPDF(String url, String fileName) {
		return response(new DownloadRequest(this, url, fileName, ".pdf").start().onSuccess(download -> {
			if (isPaused()) {
				return;
			}
			startActivityForUriAndType(Uri.fromFile(download.file()), "application/pdf", e -> {
				// No application could open the PDF
				new CSAlertController(context())
						.create("Application to open PDF not found", "Please install Adobe PDF reader and try again",
								"Install Adobe PDF Reader", "Cancel", (button, alert) -> {
									if ("Cancel".equals(button)) {
										return;
									}
									startActivityForUri(Uri.parse("market://details?id=com.adobe.reader"),
											noMarket -> snackBar(noMarket.getMessage()));
								})
						.show();
			});
		}));
	}

	/**
	 * Clicking the field's parent opens a picker that starts at the date parsed back from the
	 * shown text, so the text itself holds the current value. A picked date updates the text and
	 * is then passed to setter.
	 */
	protected CSView<View> initDateField(int id, Date initial, CSRunWith<Date> setter) {
		view(id).text(dateFormat(initial)).parent()
				.onClick(v -> new DatePickerController(inView(), dateFormatParse(view(id).text()), picked -> {
					view(id).text(dateFormat(picked));
					run(setter, picked);
				}).show());
		return view(id);
	}

	/**
	 * Time version of initDateField, using timeFormat and timeFormatParse. It returns nothing.
	 */
	protected void initTimeField(int id, Date initial, CSRunWith<Date> setter) {
		view(id).text(timeFormat(initial)).parent()
				.onClick(v -> new TimePickerController(inView(), timeFormatParse(view(id).text()), picked -> {
					view(id).text(timeFormat(picked));
					run(setter, picked);
				}).show());
	}

	/**
	 * The snackbar is anchored on this controller's root view and stays up for LENGTH_LONG.
	 */
	public void snackBar(String msg) {
		Snackbar.make(asView(), msg, Snackbar.LENGTH_LONG).show();
	}
}
