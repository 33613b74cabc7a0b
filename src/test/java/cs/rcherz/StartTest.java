/*
 * Robolectric tests of what the app shows at launch and of its restart after a crash. Each test
 * starts the home screen through the base class's startHome and then checks one of three things:
 * the controller opened in the main view, the drawer, or the alarm service. The crash test
 * replaces the JVM-wide default uncaught-exception handler and puts the old one back in a finally
 * block, so later tests start with the handler they expect.
 */
package cs.rcherz;

import android.app.AlarmManager;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import org.junit.Test;

import cs.rcherz.application.R;
import cs.rcherz.application.view.competition.find.CompetitionFindController;
import cs.rcherz.application.view.competition.live.LiveCompetitionsController;
import cs.rcherz.application.view.main.AppMainController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest
{
    @Test
    public void startShowsFindCompetitionWithTheServersCompetitionsAndTheDrawerOpen()
    {
        AppMainController main = startHome();
        assertTrue(main.inView().openedController() instanceof CompetitionFindController);
        // Passes only when the find list holds at least one competition, so an empty list fails
        // the test.
        assertTrue(((ListView) view(R.id.competition_find_list)).getAdapter().getCount() > 0);
        assertTrue(main.drawerLayout().isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void nextStartReopensTheScreenLastOpenedFromTheDrawer()
    {
        startHome();
        view(R.id.home_live_results_button).performClick();
        // Lets the click's work finish before the activity is torn down, so the screen change is
        // complete at that point.
        settle();
        // The first activity goes through pause, stop and destroy, so the second startHome begins
        // from a new activity and only state that outlived the first one can choose the screen.
        home.pause().stop().destroy();
        AppMainController main = startHome();
        assertTrue(main.inView().openedController() instanceof LiveCompetitionsController);
    }

    // The platform's handler ends the process (here it throws), so the restart is set before it runs.
    @Test
    public void aCrashSchedulesTheRestartOfTheApp()
    {
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            throw new IllegalStateException("process ended");
        });
        try
        {
            startHome();
            try
            {
                // The handler is read again after startHome, so the crash goes to whichever
                // handler is the default at that point, which need not be the throwing one set
                // above.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
            }
            catch (IllegalStateException ended)
            {
            }
            assertNotNull(shadowOf(home.get().getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        }
        finally
        {
            // Restored even when an assertion fails, because the handler is global to the JVM and
            // would otherwise throw in later tests.
            Thread.setDefaultUncaughtExceptionHandler(platform);
        }
    }
}
