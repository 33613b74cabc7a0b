/*
 * Abstract application model that subclasses complete with a server, a location manager and build
 * flags. Construction hands the context to Request, and logging goes through a lazily created
 * RcherzLogger. model() returns whatever a subclass has stored in _instance, or null before that.
 */
package cs.rcherz.model.main;

import android.app.Activity;
import android.content.Context;

import cs.android.CSModelBase;
import cs.android.lang.CSLogger;
import cs.android.model.CSSettings;
import cs.rcherz.model.request.Request;
import cs.rcherz.view.main.ActivityController;

import static cs.java.lang.CSLang.*;

public abstract class RcherzModel extends CSModelBase {
	private static String _installationId;
	protected static RcherzModel _instance;

	private RcherzLogger _logger;

	public static String installationId() {
		// Read from settings once per process. When absent, a random 36-character string is
		// generated and saved, so the id stays the same across launches.
		if (empty(_installationId))
			if (empty(_installationId = CSSettings.settings().loadString("installationId"))) {
				_installationId = generateRandomStringOfLength(36);
				CSSettings.settings().save("installationId", _installationId);
			}

		return _installationId;
	}

	public static RcherzModel model() {
		return _instance;
	}

	public RcherzModel() {
		Request.initialize(context());
	}

	public abstract RcherzServer server();

	public abstract boolean isScoringApp();

	public abstract boolean isAmazonBuild();

	@Override
	public CSLogger logger() {
		if (no(_logger))
			_logger = new RcherzLogger(this);
		return _logger;
	}

	public abstract LocationManager location();

	public void onRootActivityCreate(ActivityController activityController) {
		info("onRootActivityCreate", activityController, name(), getPackageInfo().versionCode, getPackageInfo().versionName, getAppKeyHash());
	}

	public void onMainActivityFinished(Activity activity) {
		info("onMainActivityFinished", activity);
	}

	public void onCommandReceived(String method, String commandKey, String params, Context context) {
	}
}
