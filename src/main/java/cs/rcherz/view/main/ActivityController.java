/*
 * Base controller for the app's activities. It adds an action bar controller, inflates the main
 * menu, and handles the home button as back. It keeps WebView cookies and analytics activity
 * reports in step with the lifecycle. For the task's root activity it tells the model when the
 * activity is first created and asks before closing when back is pressed. Subclasses can install a
 * crash handler that schedules a restart.
 */
package cs.rcherz.view.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.android.gms.analytics.GoogleAnalytics;

import cs.android.CSAndroidApplication;
import cs.android.view.CSAlertController;
import cs.android.viewbase.menu.CSOnMenu;
import cs.android.viewbase.menu.CSOnMenuItem;
import cs.java.lang.CSValue;
import cs.rcherz.R;
import cs.rcherz.model.main.RcherzModel;

import static cs.java.lang.CSLang.no;

public abstract class ActivityController extends RcherzController {

    public ActivityController(RcherzController parent) {
        super(parent);
        // The action bar controller is built with the same parent as this controller, so it works
        // alongside this one rather than under it.
        new ActionBarController(parent);
    }

    @Override
    public void onBack(CSValue<Boolean> consume) {
        super.onBack(consume);
        // This only applies when the parent has no parent of its own and the consume value is
        // still true after the base handling.
        if (no(parentController().parentController()) && consume.getValue()) {
            if (activity().isTaskRoot()) {
                // The value is set to false before the dialog opens; the activity is finished only
                // if OK is chosen.
                consume.set(false);
                showExitDialog();
            }
        }
    }

    private void showExitDialog() {
        new CSAlertController(this).show("",
                "Do you want to exit " + RcherzModel.model().name() + " ?",
                R.string.dialog_ok,
                R.string.dialog_cancel,
                button -> {
                    if (button == R.string.dialog_ok) {
                        onFinishMainActivity();
                    }
                }
        );
    }

    /**
     * The activity is finished first, and then the model is told that the main activity has ended.
     */
    private void onFinishMainActivity() {
        activity().finish();
        RcherzModel.model().onMainActivityFinished(activity());
    }

    @Override
    public void onCreateOptionsMenu(CSOnMenu menu) {
        super.onCreateOptionsMenu(menu);
        menu.inflate(R.menu.menu);
    }

    @Override
    public void onOptionsItemSelected(CSOnMenuItem menu) {
        super.onOptionsItemSelected(menu);
        if (menu.consume(android.R.id.home)) {
            goBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cookies are written to storage when the activity leaves the foreground; onResume stops
        // the sync again.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(context()).reportActivityStop(activity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware acceleration is enabled for this activity's window.
        activity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    protected void onCreateFirstTime() {
        super.onCreateFirstTime();

        // Only the task's root activity registers with the model, and only on its first creation.
        if (activity().isTaskRoot()) {
            RcherzModel.model().onRootActivityCreate(this);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // CookieSyncManager.getInstance, used in onPause and onResume, needs createInstance to
        // have run first.
        CookieSyncManager.createInstance(activity());
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(context()).reportActivityStart(activity());
    }

    /**
     * Schedules the given intent to launch 3000 ms after the crash, then chains onto the existing
     * default handler, which ends the process.
     */
    protected void addCrashRestartApplicationHandler(Intent restartAfterCrash) {
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // schedule a restart of the application shortly after the crash
            restartAfterCrash.setFlags(intent().getFlags());
            PendingIntent restartIntent = PendingIntent.getActivity(CSAndroidApplication.applicationInstance(), 0, restartAfterCrash, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // An RTC alarm uses wall-clock time and does not wake the device, so the restart fires
            // 3000 ms later or when the device next wakes.
            service(Context.ALARM_SERVICE, AlarmManager.class).set(AlarmManager.RTC, System.currentTimeMillis() + 3000L, restartIntent);

            // When no handler was installed before, nothing runs after the alarm is scheduled.
            if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().stopSync();
        // The Play Services check is skipped in Amazon builds.
        if (!RcherzModel.model().isAmazonBuild()) {
            checkPlayServices();
        }
    }
}
