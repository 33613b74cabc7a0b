/*
 * Watches a response for failure and shows the matching alert: a retry countdown for network
 * errors, or a message alert with Retry and, for some failures, Report. setResponse acts at once
 * if the response has already failed and otherwise registers an onFailed callback. The server
 * object gets the first chance to handle each failure. Reports are built from the failed response
 * and sent through the parent controller's report form.
 */
package cs.rcherz.view.main;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;

import cs.android.lang.CSDoLater;
import cs.android.rpc.CSConcurrentResponse;
import cs.android.rpc.CSResponse;
import cs.android.view.CSAlertController;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.java.callback.CSRunWithWith;
import cs.java.lang.CSLang;
import cs.rcherz.R;
import cs.rcherz.model.request.Request;

import static cs.java.lang.CSLang.*;
import static cs.rcherz.model.main.RcherzModel.model;

public class RequestFailedController extends CSViewController {
	private static final String REPORT = "Report";
	private static final String RETRY = "Retry";

	private RcherzController _parent;

	public RequestFailedController(RcherzController controller) {
		super(controller);
		_parent = controller;
	}

	public void setResponse(CSResponse response) {
		if (no(response)) {
			return;
		}
		if (response.isFailed()) {
			onResponseFailed(response);
		} else {
			response.onFailed(new CSRunWith<CSResponse>() {
				@Override
				public void run(CSResponse t) {
					onResponseFailed(response);
				}
			});
		}
	}

	/**
	 * Checks run in this order: a destroyed controller ignores the failure; a true result from the
	 * server handler stops further handling; a network-error message leads to the countdown
	 * dialog; empty content gives Retry and Report; isShouldBeReported gives the message with
	 * Retry and Report; anything else gives the message with Retry only.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void onResponseFailed(CSResponse response) {
		if (isDestroyed()) {
			// not interested
			return;
		}
		// The failed response supplies the message and content shown, and it is what Retry
		// resends; it can differ from response.
		CSResponse failedResponse = response.failedResponse();

		if (model().server().onResponseFailed(response)) {
			return;
		}

		if (Request.isNetworkError(failedResponse.message())) {
			onResponseFailedNoInternet(response);
		} else {
			if (empty(failedResponse.content())) {
				new CSAlertController(this)
						.create("Operation failed, empty content", "Try again or cancel", "OK", RETRY, REPORT,
								new CSRunWithWith<String, CSAlertController>() {
									@Override
									public void run(String result, CSAlertController dialog) {
										if (equal(result, RETRY)) {
											failedResponse.resend();
										} else if (equal(result, REPORT)) {
											sendErrorReport(failedResponse);
										}
									}
								})
						.icon(R.drawable.ic_launcher).show();
			} else if (failedResponse.isShouldBeReported()) {
				new CSAlertController(this)
						.create("", failedResponse.message(), "OK", RETRY, REPORT,
								new CSRunWithWith<String, CSAlertController>() {
									@Override
									public void run(String result, CSAlertController dialog) {
										if (equal(result, REPORT)) {
											sendErrorReport(failedResponse);
										} else if (equal(result, RETRY)) {
											failedResponse.resend();
										}
									}
								})
						.icon(R.drawable.ic_launcher).show();
			} else {
				new CSAlertController(this)
						.create("", failedResponse.message(), "OK", RETRY, new CSRunWithWith<String, CSAlertController>() {
							@Override
							public void run(String result, CSAlertController dialog) {
								if (equal(result, RETRY)) {
									failedResponse.resend();
								}
							}
						}).icon(R.drawable.ic_launcher).show();
			}
		}

	}

	/**
	 * Retry resends at once and Cancel cancels the whole response. With no choice made, the resend
	 * happens automatically after 15 s and the dialog is hidden. Any dismissal of the dialog stops
	 * that pending timer.
	 */
	private void onResponseFailedNoInternet(CSResponse response) {
		final CSAlertController dialog = new CSAlertController(this).icon(R.drawable.ic_launcher)
				.buttons(RETRY, "Cancel", new CSRunWithWith<String, CSAlertController>() {
					@Override
					public void run(String result, CSAlertController dialog) {
						if (equal(result, RETRY)) {
							resendFailedRequest(response);
						} else if (equal(result, "Cancel")) {
							response.cancel();
						}
					}
				}).text(stringify(" ", response.message(), ", Retrying in", "15", "seconds"), response.title());
		CSDoLater retryResend = doLater(15 * 1000, new CSRun() {
			@Override
			public void run() {
				dialog.hide();
				resendFailedRequest(response);
			}
		});
		dialog.onDismiss(new CSRunWith<Dialog>() {
			@Override
			public void run(Dialog t) {
				retryResend.stop();
			}
		}).show();
	}

	private void resendFailedRequest(CSResponse response) {
		// On failure counts divisible by 3, Wi-Fi is disconnected and reconnected before the
		// resend. For example, failedCount 3 gives 3 % 3 == 0 and resets Wi-Fi, while 4 does not.
		if (response.failedCount() % 3 == 0) {
			WifiManager wifiManager = service(Context.WIFI_SERVICE, WifiManager.class);
			wifiManager.disconnect();
			wifiManager.reconnect();
		}
		// A concurrent response is resent as a whole; any other response resends only its failed
		// response.
		if (instanceOf(response, CSConcurrentResponse.class)) {
			response.resend();
		} else {
			response.failedResponse().resend();
		}
	}

	/**
	 * Puts the URL, post data, content, message and the exception's stack trace into the report
	 * text itself. That is why null is passed as the exception.
	 */
	public void sendErrorReport(CSResponse<?> r) {
		String message = "Request:\n" + r.url() + "\n\n"
				+ " Params:\n" + r.postData() + "\n\n"
				+ " Response:\n" + r.content() + "\n\n"
				+ " Message:\n" + r.message() + "\n\n"
				+ " Response stack trace:\n" + CSLang.createTraceString(r.getException());
		_parent.sendErrorReport(message, null);
	}

}
