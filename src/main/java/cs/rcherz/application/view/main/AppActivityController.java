/*
 * Activity controller that owns the Facebook CallbackManager and forwards every activity result to
 * it. On creation it logs in to the server when Facebook already holds an access token. It also
 * installs a crash handler that restarts the app at the home activity.
 */
package cs.rcherz.application.view.main;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import cs.android.viewbase.CSActivityResult;
import cs.java.lang.CSLang;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.view.main.ActivityController;
import cs.rcherz.view.main.RcherzController;

public class AppActivityController extends ActivityController {
	private CallbackManager _fbCallbackManager;

	public AppActivityController(RcherzController parent) {
		super(parent);
	}
	/**
	 * Null until onCreate(Bundle) has run.
	 */
	public CallbackManager FBManager() {
		return _fbCallbackManager;
	}
	@Override
	protected void onActivityResult(CSActivityResult res) {
		super.onActivityResult(res);
		// Facebook login results arrive here, so the manager must exist before any result comes
		// back.
		_fbCallbackManager.onActivityResult(res.requestCode, res.resultCode, res.data);
	}
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		_fbCallbackManager = CallbackManager.Factory.create();
		if (CSLang.is(AccessToken.getCurrentAccessToken())) {
			AppModel.model().server().loginByFacebook(AccessToken.getCurrentAccessToken().getToken());
		}
	}
	@Override
	protected void onCreate() {
		super.onCreate();
		// restart at the home activity after a crash
		addCrashRestartApplicationHandler(new Intent(context(), AppMainController.HomeActivity.class));
	}
}
