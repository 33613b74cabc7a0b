package cs.rcherz.application.view.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.kobakei.ratethisapp.RateThisApp;

import cs.android.view.CSAlertController;
import cs.android.view.menu.CSCustomMenuHeader;
import cs.android.viewbase.CSActivityBase;
import cs.android.viewbase.CSInViewController;
import cs.android.viewbase.CSView;
import cs.android.viewbase.CSViewController;
import cs.android.viewbase.menu.CSMenuItem;
import cs.android.viewbase.menu.CSOnMenu;
import cs.java.collections.CSList;
import cs.java.collections.CSMap;
import cs.java.lang.CSValue;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.view.awards.AwardsController;
import cs.rcherz.application.view.competition.find.CompetitionFindController;
import cs.rcherz.application.view.competition.live.LiveCompetitionsController;
import cs.rcherz.application.view.inout.InOutController;
import cs.rcherz.application.view.menu.RightMenuHeader;
import cs.rcherz.application.view.results.UserResultsController;
import cs.rcherz.application.view.user.LoginController;
import cs.rcherz.application.view.user.ProfileController;
import cs.rcherz.application.view.user.SignUpController;
import cs.rcherz.application.view.wall.WallController;
import cs.rcherz.view.main.RcherzController;

/**
 * Main screen controller holding the left drawer menu and a right drawer built from custom menu
 * headers. Menu keys are controller class names, and the same keys are saved and used to restore
 * the last opened screen.
 */
public class AppMainController extends RcherzController {
    /** store last opened controller */
    private static final String LAST_MAIN_CONTROLLER = "LAST_MAIN_CONTROLLER";
    /** indicate if start the RateThisApp functionality */
    private static boolean _rateThisAppInitialized;
    /** in-view container used to show the login controller */
    private final CSInViewController _loginInView
            = new CSInViewController(this, R.id.content);
    /** left drawer menu */
    private final CSMap<String, CSView> _menu = cs.java.lang.CSLang.map(
            menuKey(ProfileController.class),
                view(R.id.home_user_header)
                        .onClick(view -> onUserHeaderClick()),
            menuKey(LiveCompetitionsController.class),
                view(R.id.home_live_results_button)
                        .onClick(view -> open(
                                new LiveCompetitionsController(AppMainController.this))),
            menuKey(UserResultsController.class),
                view(R.id.home_results_button)
                        .onClick(view -> openLogged(
                                new UserResultsController(AppMainController.this))),
            menuKey(AwardsController.class),
                view(R.id.home_awards_button)
                        .onClick(view -> openLogged(
                                new AwardsController(AppMainController.this))),
            menuKey(CompetitionFindController.class),
                view(R.id.home_find_competition_button)
                        .onClick(view ->
                                CompetitionFindController.openCompetitionFind(AppMainController.this)),
            "Scoring",
                view(R.id.home_scoring_button).onClick(view ->
                        startApplication("cs.rcherz.scoring")),
            menuKey(WallController.class),
                view(R.id.home_wall_button)
                        .onClick(view -> openLogged(new WallController(AppMainController.this))),
            menuKey(InOutController.class),
                view(R.id.home_inout_button)
                        .onClick(view -> openLogged(new InOutController(AppMainController.this))),
            menuKey(AppBrowserController.class),
                view(R.id.home_panel_web_button).onClick(view -> onOpenRcherzWeb()),
            menuKey(ProfileController.class),
                view(R.id.home_panel_profile_button).onClick(view ->
                        openLogged(new ProfileController(AppMainController.this))),
            menuKey(AppAboutController.class),
                view(R.id.home_panel_about_button).onClick(view ->
                        open(new AppAboutController(AppMainController.this))),
            "Logout",
                view(R.id.home_panel_logout_button)
                        .onClick(view -> onLogoutClick())
    );
    /** drawer */
    private DrawerLayout _drawer;
    /** menu toggle */
    private ActionBarDrawerToggle _drawerToggle;
    /** indicate if menu icon is shown one the bar */
    private boolean _menuIconShown;
    /** open the drawer, not close it, when the next screen opens */
    private boolean _openDrawerWithNextScreen;
    /** last wanted to open controller */
    private RcherzController _controllerToOpen;
    /** helper */
    private final AppActivityController _activityController
            = new AppActivityController(this);
    /** right menu button */
    private final CSMenuItem _rightMenuButton = menu(R.id.menu_right_menu)
            .onClick(() -> togglePanel(GravityCompat.END));

    /**
     * constructor for the home controller
     *
     * @param context (Activity)
     */
    public AppMainController(Activity context) {
        // Registers the listener so the header, the logout button and any pending screen from
        // openLogged follow every login or logout.
        super(context, layout(R.layout.home));
        register(AppModel.model().server().onLoginChanged.add((r, d)
                -> onLoginChanged()));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // connect location service
        AppModel.model().location().connect(this);
        // settings
        _drawer = getView(R.id.drawer_layout, DrawerLayout.class);
        // Set before the drawer toggle exists; the _menuIconShown guard keeps repeated calls from
        // resetting the indicator.
        showBarMenuIcon();
        // you need only to initialize once
        if (!_rateThisAppInitialized) {
            // The flag is static, so only the first instance in the process starts RateThisApp;
            // later instances, such as a recreated activity, skip it.
            _rateThisAppInitialized = true;
            RateThisApp.onStart(context());
            RateThisApp.showRateDialogIfNeeded(activity());
        }
        // ui login related
        updateUILoginRelated();
        // drawer module
        _drawerToggle = new ActionBarDrawerToggle(
                activity(), _drawer, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Only the left drawer moves the content; sliding the right drawer leaves the
                // content in place.
                if (drawerView.getId() != R.id.left_drawer) {
                    return;
                }
                // Content follows the drawer edge: a 300 px drawer at offset 0.5 shifts content by
                // 150 px, and at 1.0 by the full width.
                float moveFactor = (findView(R.id.left_drawer).getWidth() * slideOffset);
                findView(R.id.content).setTranslationX(moveFactor);
            }
        };
        // set to drawer
        _drawer.addDrawerListener(_drawerToggle);
    }

    @Override
    protected void onResumeFirstTime() {
        super.onResumeFirstTime();
        // check if user logged and have profile information
        if (AppModel.model().server().isUserLogged()
            && cs.java.lang.CSLang.empty(AppModel.model().server().user().preferredBowType()))
        {
            // A logged user without a preferred bow type goes to the profile first; the last
            // screen waits under it.
            startActivity(ProfileController.ProfileActivity.class);
        }
        // open last controller
        openLastController();
    }

    /**
     * when the configuration of the screen was changes
     * @param config (Configuration)
     */
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // resize
        _drawer.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        // Sends 1.0 or 0.0 to the toggle so its state matches whether the left drawer is open
        // after the change.
        _drawerToggle.onDrawerSlide(_drawer,
                _drawer.isDrawerOpen(Gravity.LEFT) ? 1.0f : 0.0f);
    }

    /**
     * when the user logged in or logout
     */
    private void onLoginChanged() {
        updateUILoginRelated();
        // A screen saved by openLogged wins over the login-screen replacement. open clears it, so
        // it runs once.
        if (AppModel.model().server().isUserLogged()) {
            // the login or sign up openLogged asked for is done, so it leaves
            closeLogin(_loginInView);
            // a login or sign up opened from the drawer is replaced
            boolean replace = closeLogin(inView());
            if (cs.java.lang.CSLang.is(_controllerToOpen)) {
                open(_controllerToOpen);
                return;
            }
            if (replace) {
                // open profile
                openController(ProfileController.class);
            }
        }
    }

    /**
     * close the login and sign up screens on top of the in view
     *
     * @param inView (CSInViewController)
     * @return boolean whether there were any
     */
    private boolean closeLogin(CSInViewController inView) {
        boolean closed = false;
        while (inView.openedController() instanceof LoginController
                || inView.openedController() instanceof SignUpController) {
            inView.hide(inView.openedController());
            closed = true;
        }
        return closed;
    }

    /**
     * when the user header clicked
     */
    private void onUserHeaderClick() {
        if (AppModel.model().server().isUserLogged()) {
            openLogged(new ProfileController(this));
        } else {
            open(new LoginController(this));
        }
    }

    /**
     * update the right menu (if necessary)
     */
    private void updateRightMenu() {
        // The right menu is rebuilt from scratch on every options menu preparation; headers
        // without items are not added.
        view(R.id.right_menu).clearSubviews();
        CSList<CSCustomMenuHeader> headers = cs.java.lang.CSLang.list();
        onPrepareCustomMenu(headers);
        // add to view
        for (CSCustomMenuHeader next : headers) {
            if (next.items().hasItems()) {
                view(R.id.right_menu).add(new RightMenuHeader(AppMainController.this, next));
            }
        }
        // remove space
        if (view(R.id.right_menu).hasSubviews()) {
            view(R.id.right_menu).lastSubview().removeLastView();
        }
        // update right menu button
        _rightMenuButton.visible(headers.hasItems());
        // lock drawer
        if (headers.hasItems()) {
            // The right drawer can be swiped open only while it has headers; otherwise it is
            // locked closed and its bar button is hidden.
            _drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
        } else {
            _drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        }
    }

    /**
     * create the in view controller
     *
     * @return CSInViewController
     */
    protected CSInViewController createInView() {
        return new HomeInViewController(this);
    }

    /**
     * return the drawer layout
     *
     * @return DrawerLayout
     */
    public DrawerLayout drawerLayout() {
        return _drawer;
    }

    /**
     * when user click the open rcherz web
     */
    private void onOpenRcherzWeb() {
        // if user is logged need to sign in
        if (AppModel.model().server().isUserLogged()) {
            // For a logged user the browser opens only after reLogin succeeds; on failure nothing
            // opens.
            response(AppModel.model().server().reLogin())
                    .onSuccess(v -> openRcherzWebBrowser());
        } else {
            openRcherzWebBrowser();
        }
    }

    /**
     * open the browser
     */
    private void openRcherzWebBrowser() {
        open(new AppBrowserController(this, AppModel.model().server().URL()));
    }

    /**
     * logout item click
     */
    public void onLogoutClick() {
        new CSAlertController(context())
                .show("",
                        "Do you want to logout ?",
                        R.string.dialog_ok,
                        R.string.dialog_cancel,
                        result -> {
                            if (result == R.string.dialog_ok) {
                                // After logout the find competition screen is loaded, and the left
                                // drawer opens with it.
                                AppModel.model().logout();
                                // open the menu with the find competition
                                _openDrawerWithNextScreen = true;
                                openController(CompetitionFindController.class);
                            }
                        });
    }

    /**
     * when pressing back button
     * @param ref (CSValue)
     */
    protected void onBack(CSValue<Boolean> ref) {
        // if need to close menu
        if (ref.getValue() && _drawer.isDrawerOpen(GravityCompat.END)) {
            // Back first closes an open right drawer and consumes the press by setting ref to
            // false. It is checked only while ref is still true.
            _drawer.closeDrawer(GravityCompat.END);
            ref.set(false);
        }
        // super
        super.onBack(ref);
    }

    /**
     * when preparing the options menu and allow to refresh
     *
     * @param menu (CSOnMenu)
     */
    protected void onPrepareOptionsMenu(CSOnMenu menu) {
        // The right menu is rebuilt before super, so the button visibility set there is current
        // when the menu is prepared.
        updateRightMenu();
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * when need to open a controller
     *
     * @param controller (RcherzController)
     */
    public void open(RcherzController controller) {
        // close if was open; screens load before they open, so a drawer meant to open with the
        // screen opens here
        if (_openDrawerWithNextScreen) {
            _openDrawerWithNextScreen = false;
            _drawer.openDrawer(GravityCompat.START);
        } else {
            _drawer.closeDrawer(GravityCompat.START);
        }
        // open new controller
        if (!cs.java.lang.CSLang.instanceOf(inView().openedController(), controller.getClass())) {
            // Runs only when no controller of the same class is already shown. Saving the class
            // name lets openLastController restore it. Reopening the current screen still closes
            // the drawer and clears the pending screen.
            AppModel.model().settings().save(LAST_MAIN_CONTROLLER, menuKey(controller.getClass()));
            controller.show();
        }
        _controllerToOpen = null;
    }

    /**
     * opened controller that requires the user to login
     *
     * @param controller (RcherzController)
     */
    public void openLogged(RcherzController controller) {
        // Remembered so onLoginChanged can open it once login completes. It stays pending if the
        // user declines the login dialog.
        _controllerToOpen = controller;
        // open new controller
        if (!cs.java.lang.CSLang.instanceOf(inView().openedController(), controller.getClass())) {
            if (AppModel.model().server().isUserLogged()) {
                open(controller);
            } else {
                // need login before
                new CSAlertController(this)
                        .show("This functionality requires you to login",
                                "Do you want to login now ?",
                                R.string.dialog_ok,
                                R.string.dialog_cancel,
                                result -> {
                                    if (result == R.string.dialog_ok) {
                                        _drawer.closeDrawer(GravityCompat.START);
                                        // Login is shown in _loginInView and not through open, so
                                        // it is never saved as the last screen.
                                        new LoginController(_loginInView).show();
                                    }
                                });
            }
        }
    }

    /**
     * update the ui to user logged or not logged
     */
    private void updateUILoginRelated() {
        // update user status
        if (AppModel.model().server().isUserLogged()) {
            view(R.id.home_user_icon)
                    .image(AppModel.model().server().user().smallProfileImage())
                    .show();
            view(R.id.home_user_name).text(AppModel.model().server().user().userName());
            view(R.id.home_user_note).text(AppModel.model().server().user().country());
        } else {
            view(R.id.home_user_icon).image(R.drawable.rcherz);
            view(R.id.home_user_name).text("Login");
            view(R.id.home_user_note).text("sign in to for more functionality");
        }
        // update panel
        view(R.id.home_panel_logout_button).visible(AppModel.model().server().isUserLogged());
    }

    /**
     * return the menu key
     *
     * @param cls (Class)
     * @return String
     */
    private String menuKey(Class<? extends RcherzController> cls) {
        // A fully qualified class name; the stored setting and the _menu lookup must use this same
        // form.
        return cls.getName();
    }

    /**
     * open the last opened controller
     * and open the menu drawer with it
     */
    private void openLastController() {
        String ref = cs.java.lang.CSLang.info(
                AppModel.model().settings().loadString(LAST_MAIN_CONTROLLER));
        // The drawer opens when the first screen is shown.
        _openDrawerWithNextScreen = true;
        // Restoring works by clicking the saved menu view, so screens opened through openLogged
        // still require login. An empty or unknown key falls back to find competition.
        if (cs.java.lang.CSLang.set(ref) && _menu.hasKey(ref)) {
            _menu.value(ref).asView().performClick();
        } else {
            // default will be the find competition
            openController(CompetitionFindController.class);
        }
    }

    /**
     * helper to open a certain controller as it clicked
     *
     * @param cls (Class)
     * @param <T> static(RcherzController)
     */
    private <T extends RcherzController> void openController(Class<T> cls) {
        // cls must be a class whose key is in _menu.
        _menu.value(menuKey(cls)).asView().performClick();
    }

    /**
     * show the bar menu icon
     */
    public void showBarMenuIcon() {
        if (_menuIconShown) {
            return;
        }
        _menuIconShown = true;
        getActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
    }

    /**
     * show the bar default icon
     */
    public void showBarDefaultIcon() {
        if (!_menuIconShown) {
            return;
        }
        _menuIconShown = false;
        // 0 switches the action bar back to the theme's default up indicator.
        getActionBar().setHomeAsUpIndicator(0);
    }

    /**
     * return the activity helper
     *
     * @return AppActivityController
     */
    public AppActivityController activityController() {
        return _activityController;
    }

    /**
     * open or close panel
     *
     * @param gravity (int)
     */
    public void togglePanel(int gravity) {
        // gravity selects the drawer: START or LEFT for the menu, END for the right panel.
        if (_drawer.isDrawerOpen(gravity)) {
            _drawer.closeDrawer(gravity);
        } else {
            _drawer.openDrawer(gravity);
        }
    }

    @Override
    protected boolean isMenuVisible() {
        // Keeps the options menu visible at all times so the right menu button can be shown.
        return true;
    }

    /**
     * Activity whose root controller is AppMainController.
     */
    public static class HomeActivity extends CSActivityBase {
        public CSViewController invoke() {
            return new AppMainController(this);
        }
    }

}
