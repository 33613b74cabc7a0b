package cs.rcherz.application.view.main;

import android.view.Gravity;
import android.view.View;

import cs.android.viewbase.CSViewController;
import cs.android.viewbase.menu.CSOnMenuItem;
import cs.java.lang.CSValue;

/**
 * Base for screens shown inside the home controller. It routes back, the home button and the bar
 * icon to the home's left drawer.
 */
public class HomeManagedController<ViewType extends View>
        extends CSViewController<ViewType> {
    /** helper */
    private final AppMainController _home;

    /**
     * constructor for a controller managed by the home controller
     *
     * @param parent (CSViewController)
     * @param home (AppMainController)
     */
    public HomeManagedController(CSViewController<ViewType> parent, AppMainController home) {
        super(parent);
        _home = home;
    }

    @Override
    protected void onBack(CSValue<Boolean> ref) {
        // if home is menu
        if (_home.drawerLayout().isDrawerOpen(Gravity.LEFT)) {
            // An open left drawer takes the back press first and consumes it.
            _home.drawerLayout().closeDrawer(Gravity.LEFT);
            ref.set(false);
        } else {
            // super
            super.onBack(ref);
        }
    }

    @Override
    public void onOptionsItemSelected(CSOnMenuItem ref) {
        super.onOptionsItemSelected(ref);
        // if not handled handle from home
        if (ref.consume(android.R.id.home)) {
            // The home button toggles the left drawer only when super did not handle it.
            _home.togglePanel(Gravity.LEFT);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        _home.showBarMenuIcon();
    }

    @Override
    protected void onInViewControllerHide(CSViewController c) {
        super.onInViewControllerHide(c);
        // set in bar menu icon
        _home.showBarMenuIcon();
    }

    @Override
    protected void onInViewControllerShow(CSViewController c) {
        super.onInViewControllerShow(c);
        // if the current open is this one
        if (c == parentController()) {
            // The menu icon shows only while this controller's parent is shown; any other nested
            // controller gets the default up icon.
            _home.showBarMenuIcon();
        } else {
            _home.showBarDefaultIcon();
        }
    }

}
