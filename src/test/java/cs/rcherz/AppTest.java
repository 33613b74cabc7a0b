package cs.rcherz;

import android.Manifest;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import com.androidnetworking.AndroidNetworking;

import okhttp3.OkHttpClient;

import cs.android.model.CSSettings;
import cs.android.viewbase.CSViewController;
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
    protected StubServer server;
    protected ActivityController<AppMainController.HomeActivity> home;

    @Before
    public void startServer()
    {
        server = StubServer.start();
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
        home = Robolectric.buildActivity(AppMainController.HomeActivity.class).setup();
        settle();
        return (AppMainController) CSViewController.rootController();
    }

    /**
     * Lets the main looper run until the app has stopped asking the server and handled its answers.
     */
    protected void settle()
    {
        int calls = -1;
        for (int quiet = 0, i = 0; quiet < 4 && i < 200; i++)
        {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Drawing moves animations such as the drawer's on, as frames do on a device.
            if (home != null) home.get().getWindow().getDecorView().draw(new Canvas());
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
            quiet = calls == server.calls && running() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            calls = server.calls;
        }
    }

    /**
     * The app's calls still on their way to the server or back.
     */
    private static int running()
    {
        try
        {
            Field client = AndroidNetworking.class.getDeclaredField("_client");
            client.setAccessible(true);
            return client.get(null) == null ? 0 : ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    protected View view(int id)
    {
        return home.get().findViewById(id);
    }
}
