/*
 * Manages the action bar for an activity: the logo and home-as-up setup, a no-internet menu item,
 * and a red "DEVEL" look while the development server is selected. Connectivity watching starts in
 * onResume and stops in onPause. update re-applies the server look on every resume and whenever
 * the model reports a server change.
 */
package cs.rcherz.view.main;

import android.graphics.drawable.ColorDrawable;

import cs.android.util.CSReachability;
import cs.android.viewbase.menu.CSMenuItem;
import cs.rcherz.R;
import cs.rcherz.model.main.RcherzModel;

public class ActionBarController extends RcherzController {
    private CSReachability _reachability = new CSReachability();
    private final CSMenuItem _noInternetItem;

    public ActionBarController(RcherzController parent) {
        super(parent);

        // The item shown while offline repeats the warning when it is tapped.
        _noInternetItem = menu(R.id.menu_system_no_internet).onClick(() -> {
            snackBar("No Internet Connection");
        });

        // Going offline shows the item and a snackbar; reconnecting hides the item again.
        _reachability.onConnected(reach -> _noInternetItem.hide())
                .onDisconnected(reach -> {
            _noInternetItem.show();
            snackBar("No Internet Connection");
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The listener is handed to register, so a server switch repaints the bar while this
        // controller is active.
        register(RcherzModel.model().server().onDevelopmentServerChanged.add((registration, argument) -> update()));

        getActionBar().setDisplayShowHomeEnabled(true);
        // The title stays off here; update turns it on only to show "DEVEL".
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayUseLogoEnabled(true);
        getActionBar().setLogo(R.drawable.header_logo2);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with start in onResume, so connectivity is watched only while the screen is in the
        // foreground.
        _reachability.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        _reachability.start();

        update();
    }

    /**
     * Every branch sets all three bar backgrounds, so no background from the other mode is left
     * behind.
     */
    private void update() {
        if (RcherzModel.model().server().isDevelServer()) {
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setTitle("DEVEL");
            getActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.red)));
            getActionBar().setSplitBackgroundDrawable(new ColorDrawable(getColor(R.color.red)));
            getActionBar().setStackedBackgroundDrawable(new ColorDrawable(getColor(R.color.red)));
        } else {
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setBackgroundDrawable(getDrawable(R.drawable.nav_bar_new));
            getActionBar().setSplitBackgroundDrawable(getDrawable(R.drawable.nav_bar_new));
            getActionBar().setStackedBackgroundDrawable(getDrawable(R.drawable.nav_bar_new));
        }
    }
}
