/*
 * Runs the home activity and checks the view framework's navigation. Back pops a covering screen,
 * resumes the one below and destroys the popped one. Back at the root shows an exit dialog and
 * leaves the activity running. The home menu item closes the open drawer and leaves the screen
 * stack as it was.
 */
package cs.rcherz;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cs.android.viewbase.CSViewController;
import cs.rcherz.application.R;
import cs.rcherz.application.view.competition.find.CompetitionFindController;
import cs.rcherz.application.view.competition.live.LiveCompetitionsController;
import cs.rcherz.application.view.main.AppMainController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The framework's rules the screens rest on: back, the lifecycle of covered screens, and the menu.
 */
public class FrameworkTest extends AppTest
{
    @Test
    public void backReturnsToTheCoveredScreenAndAtTheRootAsksToExit()
    {
        AppMainController main = startHome();
        // The first opened controller is the find screen; the test keeps it to check its lifecycle
        // once it is covered.
        CSViewController<?> find = main.inView().openedController();
        view(R.id.home_live_results_button).performClick();
        settle();
        CSViewController<?> live = main.inView().openedController();
        assertTrue(live instanceof LiveCompetitionsController);
        // A covered screen is paused, not destroyed.
        assertFalse(find.isResumed());
        home.get().onBackPressed();
        settle();
        // One back brings back the same instance, resumed, destroys the live screen and shows no
        // dialog.
        assertTrue(main.inView().openedController() == find && find.isResumed() && live.isDestroyed());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // At the root, back keeps the find screen open and shows an alert instead of finishing.
        home.get().onBackPressed();
        assertTrue(main.inView().openedController() instanceof CompetitionFindController);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void homeButtonOfAHomeScreenTogglesTheDrawerBeforeGoingBack()
    {
        AppMainController main = startHome();
        // The home screen starts with the drawer open.
        assertTrue(main.drawerLayout().isDrawerOpen(GravityCompat.START));
        // The home item only closes the drawer, so the find screen stays open.
        shadowOf(home.get()).clickMenuItem(android.R.id.home);
        settle();
        assertFalse(main.drawerLayout().isDrawerOpen(GravityCompat.START));
        assertTrue(main.inView().openedController() instanceof CompetitionFindController);
    }
}
