/*
 * Shows the about screen with the app version and hides the about menu item while it is open. A
 * long press on the image opens the developer screen, and a send-log view starts an error report.
 */
package cs.rcherz.view.main;

import cs.android.viewbase.CSInViewController;
import cs.android.viewbase.menu.CSOnMenu;
import cs.rcherz.R;

public class AboutController extends RcherzController {

    public AboutController(CSInViewController inView) {
        super(inView, layout(R.layout.about));
    }

    @Override
    public void onPrepareOptionsMenu(CSOnMenu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.hide(R.id.menu_about);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        view(R.id.about_update_application).visible(false);
        // Shows the version name followed by the numeric version code, separated by a space.
        view(R.id.about_app_version).text(getPackageInfo().versionName + " " + getPackageInfo().versionCode);

        findView(R.id.about_image).setOnLongClickListener(view -> {
            new DeveloperController(this).show();
            return true;
        });

        view(R.id.about_send_log).onClick(v -> sendErrorReport(null, null));
    }
}
