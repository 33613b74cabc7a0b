/*
 * Keeps a stack of screen controllers inside one frame view of its owner: show() puts a screen's
 * view on top in the frame, and hide() takes it out and destroys it. Only the top screen is
 * resumed; a covered screen is paused and resumes when it returns to the top. Back, start, stop,
 * activity results and menu calls go only to the top screen, while configuration changes, low
 * memory and destroy go to every screen. Each show or hide tells all stacked screens and asks for
 * the options menu to be rebuilt.
 */
package cs.android.viewbase;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cs.android.viewbase.menu.CSOnMenu;
import cs.android.viewbase.menu.CSOnMenuItem;
import cs.java.lang.CSValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows screens in a frame of its owner, one over the other: the top one is the shown one and back
 * returns to the one under it. Lifecycle, back and menus reach the top screen.
 */
public class CSInViewController extends CSViewController<View>
{
    /**
     * Ordered bottom to top; the last entry is the shown screen, and no controller appears twice.
     */
    private final List<CSViewController<?>> _stack = new ArrayList<>();

    public CSInViewController(CSViewController<?> owner, int frameId)
    {
        super(owner, frameId);
    }

    public CSViewController openedController()
    {
        return _stack.isEmpty() ? null : _stack.get(_stack.size() - 1);
    }

    protected CSViewController firstController()
    {
        return _stack.isEmpty() ? null : _stack.get(0);
    }

    /**
     * Puts the screen on top; the one it covers is paused until it shows again.
     */
    public void show(CSViewController<?> controller)
    {
        CSViewController<?> covered = openedController();
        // Showing the screen that is already on top does nothing.
        if (covered == controller) return;
        // An in-view made after its owner started catches up before its first screen shows.
        if (parentController().isCreated() && !isCreated()) onCreate();
        if (parentController().isResumed() && !isResumed()) onResume();
        // Removing first moves a screen that is already in the stack to the top instead of adding
        // it twice.
        _stack.remove(controller);
        _stack.add(controller);
        controller._shownIn = this;
        View view = controller.asView();
        // addView fails for a view that already has a parent, so the view is detached from
        // wherever it was.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        // A screen takes the touches on it, so they don't reach the screen it covers.
        view.setClickable(true);
        asGroup().addView(view);
        // The covered screen pauses only after the new view is in the frame.
        if (covered != null && covered.isResumed()) covered.onPause();
        showTop();
        // Loops over a copy so that a screen may show or hide screens while it is being told.
        for (CSViewController<?> screen : new ArrayList<>(_stack)) screen.onInViewControllerShow(controller);
        // Rebuilding the menu lets the new top screen show its own items.
        invalidateOptionsMenu();
    }

    /**
     * Removes the screen for good; the one under it shows again.
     */
    public void hide(CSViewController<?> controller)
    {
        // Read before the removal, since afterwards another screen is on top.
        boolean wasOpened = openedController() == controller;
        // A controller that isn't in the stack is ignored.
        if (!_stack.remove(controller)) return;
        asGroup().removeView(controller.asView());
        if (controller.isResumed()) controller.onPause();
        controller.onDestroy();
        controller.updateVisibilityChanged();
        // Hiding a screen that wasn't on top leaves the shown screen as it is; with no screen
        // left, the frame stays empty.
        if (wasOpened && openedController() != null) showTop();
        for (CSViewController<?> screen : new ArrayList<>(_stack)) screen.onInViewControllerHide(controller);
        invalidateOptionsMenu();
    }

    private void showTop()
    {
        // Callers reach this only with a non-empty stack, so top is not null here.
        CSViewController<?> top = openedController();
        if (!top.isCreated()) top.onCreate();
        // The top screen resumes only while this controller is resumed, so a screen shown while
        // paused waits for onResume.
        if (isResumed() && !top.isResumed()) top.onResume();
        top.viewShowing();
        for (CSViewController<?> screen : _stack) screen.updateVisibilityChanged();
    }

    /**
     * Whether back may remove the top screen.
     */
    protected boolean canGoBack()
    {
        // This lets back remove the last screen as well, which leaves the frame empty.
        return !_stack.isEmpty();
    }

    @Override
    public void goBack()
    {
        if (canGoBack()) hide(openedController());
    }

    @Override
    protected void onBack(CSValue<Boolean> consume)
    {
        CSViewController<?> top = openedController();
        // With no screen, consume is left as it is, so the activity's own back runs.
        if (top == null) return;
        top.onBack(consume);
        // The top screen sets consume to false to keep back for itself. Otherwise the top screen
        // is hidden, and consume becomes false so the activity doesn't go back as well.
        if (consume.getValue() && canGoBack())
        {
            hide(top);
            consume.set(false);
        }
    }

    @Override
    public void onCreate(Bundle state)
    {
        // Only the top screen gets the saved state, and the base class's form isn't called.
        if (openedController() != null) openedController().onCreate(state);
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resumes the top screen after this controller, and only if it isn't resumed yet, so a
        // resume never runs twice.
        if (openedController() != null && !openedController().isResumed()) openedController().onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (openedController() != null && openedController().isResumed()) openedController().onPause();
    }

    @Override
    public void onDestroy()
    {
        // Uses a copy, since a screen's onDestroy may change the stack.
        for (CSViewController<?> screen : new ArrayList<>(_stack)) screen.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        if (openedController() != null) openedController().onStart();
    }

    @Override
    protected void onStop()
    {
        if (openedController() != null) openedController().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        for (CSViewController<?> screen : new ArrayList<>(_stack)) screen.onConfigurationChanged(configuration);
    }

    @Override
    public void onLowMemory()
    {
        for (CSViewController<?> screen : new ArrayList<>(_stack)) screen.onLowMemory();
    }

    @Override
    protected void onActivityResult(CSActivityResult result)
    {
        if (openedController() != null) openedController().onActivityResult(result);
    }

    @Override
    protected void updateVisibilityChanged()
    {
        for (CSViewController<?> screen : new ArrayList<>(_stack)) screen.updateVisibilityChanged();
    }

    @Override
    protected void onCreateOptionsMenu(CSOnMenu menu)
    {
        if (openedController() != null) openedController().onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPrepareOptionsMenu(CSOnMenu menu)
    {
        if (openedController() != null) openedController().onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onOptionsItemSelected(CSOnMenuItem menu)
    {
        if (openedController() != null) openedController().onOptionsItemSelected(menu);
    }
}
