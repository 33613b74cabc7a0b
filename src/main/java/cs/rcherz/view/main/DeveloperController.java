/*
 * Developer screen that shows the model logger's text and has switches for the development server,
 * debug mode and live log refresh. _updateLog is a scheduled work that copies logString() into the
 * log view every 500 ms while it is started. onCreate fills the log once. onResume starts the
 * timer according to the live-update box, and onPause stops it. One second after creation, if the
 * screen is still resumed, the log view scrolls toward its last line.
 */
package cs.rcherz.view.main;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import cs.android.lang.CSIfResumedAfter;
import cs.android.lang.CSWork;
import cs.android.viewbase.CSViewController;
import cs.rcherz.R;

import static cs.java.lang.CSLang.*;
import static cs.rcherz.model.main.RcherzModel.model;

public class DeveloperController extends RcherzController {

	private CSWork _updateLog;


	public DeveloperController(CSViewController controller) {
		super(controller.inView(), layout(R.layout.developer));
		_updateLog = schedule(500, () -> view(R.id.developer_log).text(model().logger().logString()));
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		new CSIfResumedAfter(this, 1000, () -> {
			// y is how far the last line's bottom lies below the visible area. For example, last
			// line bottom 2000, scrollY 0 and height 800 give y 1200, and scrollTo(0, 1200) brings
			// the end into view.
			int y = logTextView().getLayout().getLineBottom(logTextView().getLineCount() - 1)
					- logTextView().getScrollY() - logTextView().getHeight();
			if (y > 0) {
				logTextView().scrollTo(0, y);
			}
		});

		// Lets the TextView scroll on drag so earlier log lines can still be reached.
		logTextView().setMovementMethod(new ScrollingMovementMethod());

		view(R.id.developer_dev_server_check).setChecked(model().server().isDevelServer());
		view(R.id.developer_dev_server_check)
				.onChecked((button, isChecked) -> model().server().setDevelServer(isChecked));
		view(R.id.developer_debug_mode_check).setChecked(isDebugMode());
		view(R.id.developer_debug_mode_check).onChecked((button, isChecked) -> setDebug(isChecked));
		// Live update begins unchecked on each creation, so onResume passes false to start until
		// the user checks the box.
		view(R.id.developer_dev_live_update_log).setChecked(false);
		view(R.id.developer_dev_live_update_log).onChecked((button, isChecked) -> {
			_updateLog.start(isChecked);
			view(R.id.developer_dev_live_update_log).setChecked(isChecked);
		});
		// Runs the log update once here, whatever the state of the live-update box.
		_updateLog.run();
	}

	@Override
	public void onResume() {
		super.onResume();
		_updateLog.start(view(R.id.developer_dev_live_update_log).isChecked());
	}

	@Override
	public void onPause() {
		super.onPause();
		_updateLog.stop();
	}

	private TextView logTextView() {
		return view(R.id.developer_log).asTextView();
	}

}
