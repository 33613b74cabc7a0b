/*
 * Checks the app's request rules against the shared test server: a repeated cached GET adds no
 * request, calls made after the server forgets every session succeed after an automatic re-login,
 * a re-login with a stale password ends logged out, and a call sent during a failing login still
 * succeeds. Each test changes the server's sessions, users or call counter, runs settle() and only
 * then asserts.
 */
package cs.rcherz;

import org.junit.Test;

import cs.android.rpc.CSResponse;
import cs.java.model.CSCredentials;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.AppServer;
import cs.rcherz.application.view.main.AppBrowserController;
import cs.rcherz.application.view.main.AppMainController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the app's requests that every screen rests on: the cache, and the session kept by
 * logging in again.
 */
public class CoreTest extends AppTest
{
    /**
     * Every call goes through the model's server object, so login state set by one helper is seen
     * by the rest of the same test.
     */
    private static AppServer app()
    {
        return AppModel.model().server();
    }

    /**
     * The password comes in through the anonymous credentials' getter, so one helper serves both
     * the valid and the wrong login.
     */
    private void login(String password)
    {
        app().login(new CSCredentials()
        {
            public String getUsername()
            {
                return "anna@example.com";
            }

            public String getPassword()
            {
                return password;
            }
        });
    }

    @Test
    public void cachedGetIsAnsweredAgainFromTheCache()
    {
        CSResponse<?> first = app().results().loadOrganisations();
        settle();
        // The counter is read only after the first load has settled, so equal counts later mean
        // the second answer came without a request.
        int calls = server.calls;
        CSResponse<?> again = app().results().loadOrganisations();
        settle();
        assertTrue(first.isSuccess() && again.isSuccess());
        assertEquals(calls, server.calls);
    }

    // Both calls fail for the session; the second one waits for the re-login the first one started.
    @Test
    public void callWithoutSessionLogsInAgainByItselfAndIsResent()
    {
        startHome();
        login("anna123");
        settle();
        // With the sessions gone, the client still counts as logged in, but the server no longer
        // knows its session.
        server.sessions.clear();
        CSResponse<?> results = app().results().loadResults(null, true, true);
        CSResponse<?> bows = app().results().loadBows();
        settle();
        assertTrue(results.isSuccess());
        assertTrue(bows.isSuccess());
        assertFalse(server.sessions.isEmpty());
        assertTrue(app().isUserLogged());
    }

    @Test
    public void failedReloginLogsOut() throws Exception
    {
        AppMainController main = startHome();
        login("anna123");
        settle();
        // With user 1's stored password changed, the automatic re-login after the cleared sessions
        // has to fail.
        server.users.get("1").put("password", "changed");
        server.sessions.clear();
        // The web button needs a session, so it starts the failing re-login, and the browser
        // screen must not be left open.
        view(R.id.home_panel_web_button).performClick();
        settle();
        assertFalse(app().isUserLogged());
        assertFalse(main.inView().openedController() instanceof AppBrowserController);
    }

    @Test
    public void callSentWhileALoginFailsIsStillSent()
    {
        startHome();
        login("wrong");
        // settle() comes only after both calls, so this request goes out while the wrong login is
        // still pending and must not be lost with it.
        CSResponse<?> organisations = app().results().loadOrganisations();
        settle();
        assertFalse(app().isUserLogged());
        assertTrue(organisations.isSuccess());
    }
}
