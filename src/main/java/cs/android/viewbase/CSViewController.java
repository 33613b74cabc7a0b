/*
 * Builds a tree of view controllers over one activity and passes lifecycle, configuration,
 * low-memory, activity-result, back and menu calls down through every child. Some constructors and
 * adopt join a child to its host's list; a child added after the host was created is caught up
 * with onCreate and, if the host is resumed, onResume. Each pass visits in-view children before
 * the other children (childrenInOrder). Static state holds the latest resumed activity root and
 * the pending permission callbacks keyed by request code. Registrations tied to a controller are
 * cancelled in onDestroy, and ifVisible ones are switched on and off by updateVisibilityChanged.
 */
package cs.android.viewbase;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import cs.android.viewbase.menu.CSMenuItem;
import cs.android.viewbase.menu.CSOnMenu;
import cs.android.viewbase.menu.CSOnMenuItem;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.java.event.CSEvent;
import cs.java.event.CSEvent.CSEventRegistration;
import cs.java.event.CSEventRegistrations;
import cs.java.lang.CSValue;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cs.java.lang.CSLang.doLater;
import static cs.java.lang.CSLang.event;
import static cs.java.lang.CSLang.exception;
import static cs.java.lang.CSLang.fire;
import static cs.java.lang.CSLang.warn;

/**
 * A controller of a view: an activity's root, a screen shown in an in-view, a pager page, or a
 * plugin child that shares its parent's view. Children follow their parent's lifecycle; back and
 * menus go to in-views (their top screen) first, then to the other children.
 */
public class CSViewController<V extends View> extends CSView<V>
{
    /**
     * Pending onGranted callbacks by request code; each entry is removed when its result arrives,
     * granted or not.
     */
    private static final Map<Integer, CSRun> _permissionRequests = new HashMap<>();
    /**
     * Set by the activity-root constructor and again whenever a controller with its own activity
     * resumes, so it tracks the latest resumed root.
     */
    private static CSViewController<?> _root;

    public final CSEvent<Void> onResume = event();
    public final CSEvent<Void> onPause = event();
    public final CSEvent<Void> onDestroy = event();
    public final CSEvent<Void> onLowMemory = event();
    public final CSEvent<CSActivityResult> onActivityResult = event();

    /**
     * Only the activity-root constructor sets this; every other controller reaches the activity by
     * walking up _parent in activity().
     */
    private Activity _activity;
    private CSViewController<?> _parent;
    private CSInViewController _inView;
    /**
     * Created lazily by inView() only for a controller with no in-view of its own, no shown-in and
     * no parent, and then reused.
     */
    private CSInViewController _ownInView;
    /**
     * Package-visible; isShowing, hide and inView read it to treat this controller as a screen of
     * that in-view.
     */
    CSInViewController _shownIn;
    /**
     * The controller whose _children list holds this one, set by addChild and adopt. It can differ
     * from _parent: the screen constructors set _parent but do not join any list, so _host stays
     * null.
     */
    private CSViewController<?> _host;
    private boolean _hasLayout;
    private final List<CSViewController<?>> _children = new ArrayList<>();
    private final List<CSMenuItem> _menuItems = new ArrayList<>();
    private final List<CSEventRegistration> _registrations = new ArrayList<>();
    /**
     * A subset of _registrations: these are also switched active or inactive as visibility
     * changes, and are cancelled with the rest in onDestroy.
     */
    private final List<CSEventRegistration> _visibleRegistrations = new ArrayList<>();
    /**
     * Built in onCreate only for controllers with a parent, and cancelled in onDestroy.
     */
    private CSEventRegistrations _listeners;
    private boolean _created;
    private boolean _resumed;
    private boolean _destroyed;
    private boolean _resumedOnce;
    private boolean _shownOnce;

    /**
     * The root of an activity.
     */
    public CSViewController(Activity activity, CSLayoutId layout)
    {
        super((V) LayoutInflater.from(activity).inflate(layout.id, null));
        _activity = activity;
        _hasLayout = true;
        // Each new activity root replaces the static root at once, before it is ever resumed.
        _root = this;
    }

    /**
     * A screen shown in the in-view; its parent is the in-view's owner.
     */
    public CSViewController(CSInViewController inView, CSLayoutId layout)
    {
        super(inView, layout);
        _inView = inView;
        // The screen takes the in-view's owner as parent for activity() and inView() lookups, but
        // is not added to that parent's children here.
        _parent = inView.parentController();
        _hasLayout = true;
    }

    /**
     * A screen or page with its own layout; the parent shows it in its in-view, a pager or its view.
     */
    public CSViewController(CSViewController<?> parent, CSLayoutId layout)
    {
        super(parent, layout);
        _parent = parent;
        _hasLayout = true;
    }

    public CSViewController(CSViewController<?> parent, ViewGroup container, CSLayoutId layout)
    {
        super(container, layout);
        _parent = parent;
        _hasLayout = true;
        // The view is attached to the container before registration, so it is already in place if
        // addChild schedules a catch-up.
        container.addView(asView());
        parent.addChild(this);
    }

    /**
     * A child bound to the view viewId inside the parent's view.
     */
    public CSViewController(CSViewController<?> parent, int viewId)
    {
        super(parent, viewId);
        _parent = parent;
        parent.addChild(this);
    }

    /**
     * A plugin child working on its parent's view.
     */
    public CSViewController(CSViewController<?> parent)
    {
        // A plugin shares the exact view object of its parent, so hide on it hides the parent's
        // view too.
        super((V) parent.asView());
        _parent = parent;
        parent.addChild(this);
    }

    public static CSViewController<?> rootController()
    {
        return _root;
    }

    // Hierarchy

    public CSViewController parentController()
    {
        return _parent;
    }

    /**
     * Children created after the parent's onCreate catch up on the next pass of the main loop, once
     * their constructors have finished.
     */
    void addChild(CSViewController<?> child)
    {
        _children.add(child);
        child._host = this;
        // Before the parent is created, nothing is scheduled: the parent's own onCreate loop
        // creates the child instead.
        if (_created) doLater(() -> catchUp(child));
    }

    /**
     * Takes a finished controller as a child (a pager's page), catching up on the lifecycle now.
     */
    public void adopt(CSViewController<?> child)
    {
        _children.add(child);
        child._host = this;
        // Unlike addChild, catch-up runs immediately, so the child must already be fully
        // constructed.
        catchUp(child);
    }

    void catchUp(CSViewController<?> child)
    {
        // Nothing is created or resumed inside a destroyed tree, and a destroyed child is never
        // revived.
        if (_destroyed || child._destroyed) return;
        if (!child._created) child.onCreate();
        // A paused host leaves the child unresumed; the host's next onResume loop resumes it.
        if (_resumed && !child._resumed) child.onResume();
    }

    void removeChild(CSViewController<?> child)
    {
        _children.remove(child);
    }

    /**
     * The in-view this controller shows its screens in: its own screen's in-view, else its parent's,
     * else (for a root) the one createInView makes.
     */
    public CSInViewController inView()
    {
        // Lookup order: the in-view this screen was built with, then the one showing it, then the
        // parent's, and only for a controller with none of those its own lazily created one.
        if (_inView != null) return _inView;
        if (_shownIn != null) return _shownIn;
        if (_parent != null) return _parent.inView();
        if (_ownInView == null) _ownInView = createInView();
        return _ownInView;
    }

    protected CSInViewController createInView()
    {
        return new CSInViewController(this, android.R.id.content);
    }

    public Activity activity()
    {
        // Walks up parents to the first controller holding an activity; a chain with none fails
        // with a null dereference.
        return _activity != null ? _activity : _parent.activity();
    }

    public Intent intent()
    {
        return activity().getIntent();
    }

    public boolean hasLayout()
    {
        return _hasLayout;
    }

    public boolean isDestroyed()
    {
        return _destroyed;
    }

    public boolean isPaused()
    {
        return !_resumed;
    }

    public boolean isResumed()
    {
        return _resumed;
    }

    public boolean isCreated()
    {
        return _created;
    }

    public boolean isPortrait()
    {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return context().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLandscape()
    {
        return !isPortrait();
    }

    /**
     * Shown to the user: a root while it lives, a screen while it is the top of its in-view, a page
     * while it is the current one, a child while its parent is shown.
     */
    public boolean isShowing()
    {
        if (_destroyed) return false;
        // A screen counts as shown only while it is its in-view's opened controller and that
        // in-view is itself shown.
        if (_shownIn != null) return _shownIn.openedController() == this && _shownIn.isShowing();
        // The host decides, so a pager host can report only its current page as shown.
        if (_host != null) return _host.isShowing(this);
        // With no shown-in and no host, only a controller owning an activity counts; for example a
        // screen built from a parent but not yet shown has none and gives false.
        return _activity != null;
    }

    /**
     * Whether this host shows the given child; a pager shows only its current page.
     */
    protected boolean isShowing(CSViewController<?> child)
    {
        return isShowing();
    }

    protected boolean isMenuVisible()
    {
        return isShowing();
    }

    @Override
    public CSView<V> show()
    {
        // Showing always goes through the in-view found by inView(), even for a controller that is
        // not a screen.
        inView().show(this);
        return this;
    }

    @Override
    public CSView<V> hide()
    {
        // Screens are hidden through their in-view so it can update its state; anything else just
        // hides its view.
        if (_shownIn != null) _shownIn.hide(this);
        else super.hide();
        return this;
    }

    /**
     * Does what the back key does.
     */
    public void goBack()
    {
        activity().onBackPressed();
    }

    List<CSViewController<?>> childrenInOrder()
    {
        // A fresh list is built on each pass, so a child removing itself through removeChild
        // during onDestroy does not disturb the loop. Two passes keep order within each group:
        // children [A, in-view B, C] come out as [B, A, C].
        List<CSViewController<?>> ordered = new ArrayList<>();
        for (CSViewController<?> child : _children) if (child instanceof CSInViewController) ordered.add(child);
        for (CSViewController<?> child : _children) if (!(child instanceof CSInViewController)) ordered.add(child);
        return ordered;
    }

    // Lifecycle

    public void onCreate(Bundle state)
    {
        // Only forwards the bundle; _created is set by the no-argument onCreate, not here.
        for (CSViewController<?> child : childrenInOrder()) child.onCreate(state);
    }

    protected void onCreate()
    {
        _created = true;
        // The root gets no listener set; only controllers with a parent do.
        if (_parent != null) _listeners = initializeListeners();
        // Children already created by an earlier catch-up are skipped, so onCreate runs once per
        // controller.
        for (CSViewController<?> child : childrenInOrder()) if (!child._created) child.onCreate();
    }

    protected void onCreateFirstTime()
    {
        for (CSViewController<?> child : childrenInOrder()) child.onCreateFirstTime();
    }

    protected CSEventRegistrations initializeListeners()
    {
        return new CSEventRegistrations();
    }

    protected void onStart()
    {
        for (CSViewController<?> child : childrenInOrder()) child.onStart();
    }

    protected void onStop()
    {
        for (CSViewController<?> child : childrenInOrder()) child.onStop();
    }

    public void onResume()
    {
        _resumed = true;
        // A resumed activity root becomes the static root again, for example when the user returns
        // to an earlier activity.
        if (_activity != null) _root = this;
        // Only created children that are not yet resumed are resumed; an uncreated child waits for
        // catchUp.
        for (CSViewController<?> child : childrenInOrder()) if (!child._resumed && child._created) child.onResume();
        // Children resume first, then this controller's onResume event fires, and only after it
        // the one-time hook runs.
        fire(onResume);
        if (!_resumedOnce)
        {
            _resumedOnce = true;
            onResumeFirstTime();
        }
    }

    protected void onResumeFirstTime()
    {
    }

    public void onPause()
    {
        _resumed = false;
        // Only children that are resumed get onPause, so a child never sees it twice in a row.
        for (CSViewController<?> child : childrenInOrder()) if (child._resumed) child.onPause();
        fire(onPause);
    }

    public void onDestroy()
    {
        // Repeat calls do nothing, and catchUp checks this same flag to skip destroyed
        // controllers.
        if (_destroyed) return;
        _destroyed = true;
        // Children go first; each removes itself from this list through removeChild, which the
        // copied order list allows.
        for (CSViewController<?> child : childrenInOrder()) child.onDestroy();
        fire(onDestroy);
        if (_listeners != null) _listeners.cancel();
        for (CSEventRegistration registration : _registrations) registration.cancel();
        // Leaves the host's list so a later pass on the host no longer reaches this controller.
        if (_host != null) _host.removeChild(this);
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        for (CSViewController<?> child : childrenInOrder()) child.onConfigurationChanged(configuration);
    }

    public void onLowMemory()
    {
        for (CSViewController<?> child : childrenInOrder()) child.onLowMemory();
        fire(onLowMemory);
    }

    protected void onActivityResult(CSActivityResult result)
    {
        // Here the own event fires before the children, unlike onLowMemory where children go
        // first.
        fire(onActivityResult, result);
        for (CSViewController<?> child : childrenInOrder()) child.onActivityResult(result);
    }

    /**
     * The first time the view shows, before onViewShowing.
     */
    protected void onViewShowingFirstTime()
    {
    }

    protected void onViewShowing()
    {
    }

    public void viewShowing()
    {
        // On the first show, the one-time hook runs before onViewShowing; later shows run only
        // onViewShowing.
        if (!_shownOnce)
        {
            _shownOnce = true;
            onViewShowingFirstTime();
        }
        onViewShowing();
    }

    /**
     * Runs when what is shown may have changed; ifVisible listeners follow it.
     */
    protected void updateVisibilityChanged()
    {
        // Each visible-only registration is set from the current isShowing, then children update
        // theirs the same way.
        for (CSEventRegistration registration : _visibleRegistrations) registration.active(isShowing());
        for (CSViewController<?> child : childrenInOrder()) child.updateVisibilityChanged();
    }

    protected void onInViewControllerShow(CSViewController<?> controller)
    {
        for (CSViewController<?> child : childrenInOrder()) child.onInViewControllerShow(controller);
    }

    protected void onInViewControllerHide(CSViewController<?> controller)
    {
        for (CSViewController<?> child : childrenInOrder()) child.onInViewControllerHide(controller);
    }

    /**
     * Setting the value to false marks the press handled; children see it only while it is not.
     */
    protected void onBack(CSValue<Boolean> consume)
    {
        for (CSViewController<?> child : childrenInOrder()) if (consume.getValue()) child.onBack(consume);
    }

    // Listeners

    /**
     * The registration ends with this controller.
     */
    public CSEventRegistration register(CSEventRegistration registration)
    {
        // Kept so onDestroy can cancel it.
        _registrations.add(registration);
        return registration;
    }

    /**
     * The listener acts only while this controller is shown, and ends with it.
     */
    public CSEventRegistration ifVisible(CSEventRegistration registration)
    {
        _visibleRegistrations.add(register(registration));
        // Activated or deactivated at once to match the current visibility, without waiting for
        // the next update.
        registration.active(isShowing());
        return registration;
    }

    // Menus

    public CSMenuItem menu(int id)
    {
        // Each call adds another item, even for an id already registered; all of them are applied
        // and checked in the menu passes.
        CSMenuItem item = new CSMenuItem(this, id);
        _menuItems.add(item);
        return item;
    }

    public void invalidateOptionsMenu()
    {
        // Without an activity or a parent there is no activity to reach, so nothing happens
        // instead of activity() failing.
        Activity activity = _activity != null || _parent != null ? activity() : null;
        if (activity != null) activity.invalidateOptionsMenu();
    }

    public MenuInflater getMenuInflater()
    {
        return activity().getMenuInflater();
    }

    public ActionBar getActionBar()
    {
        // The cast requires an AppCompatActivity; any other activity throws ClassCastException.
        return ((AppCompatActivity) activity()).getSupportActionBar();
    }

    protected void onCreateOptionsMenu(CSOnMenu menu)
    {
        for (CSViewController<?> child : childrenInOrder()) child.onCreateOptionsMenu(menu);
    }

    protected void onPrepareOptionsMenu(CSOnMenu menu)
    {
        // A controller whose menu is not visible leaves its items' visibility as the menu already
        // has it.
        if (isMenuVisible()) for (CSMenuItem item : _menuItems) item.apply(menu.menu());
        for (CSViewController<?> child : childrenInOrder()) child.onPrepareOptionsMenu(menu);
    }

    protected void onOptionsItemSelected(CSOnMenuItem menu)
    {
        if (isMenuVisible())
            for (CSMenuItem item : _menuItems)
                if (item.isVisible() && menu.consume(item.id())) item.run();
        for (CSViewController<?> child : childrenInOrder()) child.onOptionsItemSelected(menu);
    }

    // Activities and services

    public void startActivity(Intent intent)
    {
        activity().startActivity(intent);
    }

    public void startActivity(Class<? extends Activity> activityClass)
    {
        startActivity(new Intent(activity(), activityClass));
    }

    public void startActivityForResult(Intent intent, int requestCode)
    {
        activity().startActivityForResult(intent, requestCode);
    }

    public void switchActivity(Intent intent)
    {
        startActivity(intent);
    }

    /**
     * Opens the uri in whatever app takes it; with none, onNoActivity gets the error.
     */
    public void startActivityForUri(Uri uri, CSRunWith<Exception> onNoActivity)
    {
        start(new Intent(Intent.ACTION_VIEW, uri), onNoActivity);
    }

    public void startActivityForUriAndType(Uri uri, String type, CSRunWith<Exception> onNoActivity)
    {
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type), onNoActivity);
    }

    private void start(Intent intent, CSRunWith<Exception> onNoActivity)
    {
        try
        {
            startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException e)
        {
            // With no callback the missing-app failure is dropped without any notice.
            if (onNoActivity != null) onNoActivity.run(e);
        }
    }

    /**
     * Starts the installed app, or opens its store page.
     */
    public void startApplication(String packageName)
    {
        // The package manager gives null when the package is not installed or has no launch
        // activity, which falls through to the store uri.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) startActivity(launch);
        else startActivityForUri(Uri.parse("market://details?id=" + packageName), e -> warn(e));
    }

    public void startMapsNavigation(double latitude, double longitude, String label)
    {
        // The label is percent-encoded so spaces or parentheses in it do not break the query.
        startActivityForUri(Uri.parse("geo:0,0?q=" + latitude + "," + longitude + "(" + Uri.encode(label) + ")"), e -> warn(e));
    }

    /**
     * Runs onGranted once all the permissions are granted: at once, or after the user grants them.
     */
    public void requestPermissions(List<String> permissions, CSRun onGranted)
    {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(context(), permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        if (missing.isEmpty())
        {
            onGranted.run();
            return;
        }
        // The code is the number of pending requests plus one; with none pending the first request
        // gets 1.
        int requestCode = _permissionRequests.size() + 1;
        _permissionRequests.put(requestCode, onGranted);
        ActivityCompat.requestPermissions(activity(), missing.toArray(new String[0]), requestCode);
    }

    static void onRequestPermissionsResult(int requestCode, int[] grantResults)
    {
        // The entry is removed before the results are checked, so each callback can run at most
        // once.
        CSRun onGranted = _permissionRequests.remove(requestCode);
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) return;
        if (onGranted != null && grantResults.length > 0) onGranted.run();
    }

    public boolean checkPlayServices()
    {
        // Any result other than SUCCESS counts as unavailable.
        boolean available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context()) == ConnectionResult.SUCCESS;
        if (!available) warn("Google Play services not available");
        return available;
    }

    public void showSoftInput(View view, int flags)
    {
        // Focus comes first so the input method attaches to this view.
        view.requestFocus();
        service(android.content.Context.INPUT_METHOD_SERVICE, InputMethodManager.class).showSoftInput(view, flags);
    }

    public void hideKeyboard()
    {
        View focus = activity().getCurrentFocus();
        service(android.content.Context.INPUT_METHOD_SERVICE, InputMethodManager.class)
                .hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : asView().getWindowToken(), 0);
    }

    public InputStream openInputStream(Uri uri)
    {
        try
        {
            return context().getContentResolver().openInputStream(uri);
        }
        catch (FileNotFoundException e)
        {
            // The method declares no checked exception, so exception(e) must produce an unchecked
            // one that callers need not handle.
            throw exception(e);
        }
    }
}
