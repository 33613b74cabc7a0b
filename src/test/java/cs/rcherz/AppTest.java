/*
 * Base for the Robolectric tests. Before each test it starts a new StubServer, saves its base URL
 * under the app's server URL setting and grants location and camera permissions, so the app's
 * calls reach the stub. Tests then call startHome, which builds HomeActivity and keeps its root
 * controller in main. The helpers find views on the screen now shown and tap or type into them.
 * Each tap is followed by settle, so that server answers and image loads have finished before
 * anything is asserted.
 */
package cs.rcherz;

import android.Manifest;
import android.graphics.Canvas;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.androidnetworking.AndroidNetworking;

import okhttp3.OkHttpClient;

import cs.android.model.CSSettings;
import cs.android.viewbase.CSView;
import cs.android.viewbase.CSViewController;
import cs.rcherz.application.R;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.model.main.RcherzServer;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would, against a fresh server replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTest
{
    /**
     * A new stub server for each test; its calls counter lets settle see when requests have
     * stopped.
     */
    protected StubServer server;
    /**
     * Stays null until startHome; settle then begins drawing its window.
     */
    protected ActivityController<AppMainController.HomeActivity> home;
    /**
     * The root controller, set by startHome; view() searches its opened screen first.
     */
    protected AppMainController main;

    @Before
    public void startServer()
    {
        server = StubServer.start();
        // Saved before any activity is built, so that the first requests already go to this
        // server.
        CSSettings.settings().save(RcherzServer.SERVER_URL_SETTING_KEY, server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    protected AppMainController startHome()
    {
        // setup() takes the activity through create, start, resume and visible.
        home = Robolectric.buildActivity(AppMainController.HomeActivity.class).setup();
        settle();
        return main = (AppMainController) CSViewController.rootController();
    }

    /**
     * Lets the main looper run until the app has stopped asking the server and handled its answers.
     */
    protected void settle()
    {
        // Starting at -1 means the first round can never count as quiet, so settle runs at least
        // five rounds.
        int calls = -1;
        // Stops after four quiet rounds in a row, or after 200 rounds in any case. For example, if
        // server.calls stays at 5 from round 2 to round 5 with nothing running, quiet reaches 4 at
        // round 5.
        for (int quiet = 0, i = 0; quiet < 4 && i < 200; i++)
        {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Drawing moves animations such as the drawer's on, as frames do on a device.
            if (home != null) home.get().getWindow().getDecorView().draw(new Canvas());
            try
            {
                // Real time for the networking and image threads, which the looper idle does not
                // advance.
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
            // A round counts as quiet when there is no new server call, no request or image load
            // is running, and the main looper has nothing due. Any activity resets the count.
            quiet = calls == server.calls && running() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            calls = server.calls;
        }
    }

    /**
     * The app's calls still on their way to the server or back, and the images still loading.
     */
    private static int running()
    {
        try
        {
            // Reads private static fields by reflection; if either one is missing, an
            // IllegalStateException fails the test.
            Field client = AndroidNetworking.class.getDeclaredField("_client");
            Field images = CSView.class.getDeclaredField("IMAGE_LOADER");
            client.setAccessible(true);
            images.setAccessible(true);
            ThreadPoolExecutor loader = (ThreadPoolExecutor) images.get(null);
            // Counts active and queued image tasks plus running HTTP calls; before the networking
            // client exists, the calls count as 0.
            return loader.getActiveCount() + loader.getQueue().size()
                    + (client.get(null) == null ? 0 : ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount());
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view with this id on the shown screen, in the pages its pagers show (the screens under it
     * keep theirs, some with the same ids); else anywhere in the activity, as the drawer's.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V view(int id)
    {
        // If home has no opened screen yet, the search falls back to the whole activity.
        View found = main == null || main.inView().openedController() == null ? null : shown(main.inView().openedController().asView(), id);
        return (V) (found != null ? found : home.get().findViewById(id));
    }

    private static View shown(View view, int id)
    {
        // A depth-first search that returns the first match; the root itself is checked first.
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View child = ((ViewGroup) view).getChildAt(i);
            // A pager child whose left edge differs from the pager's scrollX is a page off screen
            // and is skipped. For example, on the second page scrollX equals the pager width, so
            // only the child placed at that width is searched.
            View found = view instanceof ViewPager && child.getLeft() != view.getScrollX() ? null : shown(child, id);
            if (found != null) return found;
        }
        return null;
    }

    protected void click(int id)
    {
        view(id).performClick();
        settle();
    }

    protected void type(int id, String text)
    {
        ((TextView) view(id)).setText(text);
    }

    protected String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Through the drawer's header and the login screen.
     */
    protected void login(String email, String password)
    {
        // No screen is pending here, so a successful login opens Profile.
        click(R.id.home_user_header);
        type(R.id.profile_text_mail, email);
        type(R.id.profile_text_pass, password);
        click(R.id.login_button_login);
    }

    protected AlertDialog dialog()
    {
        // The most recent alert dialog from any screen, even one already dismissed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected void press(int button)
    {
        dialog().getButton(button).performClick();
        settle();
    }

    protected void menu(int id)
    {
        // Rebuilds the options menu for the screen now shown before its item is clicked.
        home.get().invalidateOptionsMenu();
        settle();
        shadowOf(home.get()).clickMenuItem(id);
        settle();
    }
}
