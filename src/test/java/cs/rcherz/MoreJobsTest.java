/*
 * Drives whole user flows through the home activity against the test server: the awards grid, wall
 * statuses and comments with paging, the In or Out gallery with uploads and votes, the in-app
 * browser and its login cookie, the about and developer screens, error reports and failure
 * dialogs. Flows that need a login go through openLogged, which accepts the login prompt and fills
 * the form. Photo flows go through pickPhoto, which answers the picker's activity request with a
 * real JPEG file. Assertions read both the views on screen and the server's recorded lists, such
 * as statuses, photos, inOrOut and errorReports.
 */
package cs.rcherz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import cs.android.model.CSSettings;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.view.awards.AwardsController;
import cs.rcherz.application.view.competition.detail.CompetitionController;
import cs.rcherz.application.view.inout.InOutAddController;
import cs.rcherz.application.view.inout.InOutController;
import cs.rcherz.application.view.inout.InOutDetailController;
import cs.rcherz.application.view.wall.CommentsController;
import cs.rcherz.application.view.wall.WallController;
import cs.rcherz.view.main.DeveloperController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Awards, wall, In or Out, web page, about, developer screen, error report and failure dialogs.
 */
public class MoreJobsTest extends AppTest
{
    /** Taps a drawer button of a screen that needs login, agrees to log in and logs in as Anna. */
    private void openLogged(int button)
    {
        startHome();
        click(button);
        press(AlertDialog.BUTTON_POSITIVE);
        type(R.id.profile_text_mail, "anna@example.com");
        type(R.id.profile_text_pass, "anna123");
        click(R.id.login_button_login);
    }

    private void click(AbsListView list, int position)
    {
        // Robolectric does not create list rows by itself, so populateItems builds them before the
        // row at position is clicked; the position also serves as the id.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    /** Album in the picker's dialog, and the gallery answers with a new JPEG. */
    private void pickPhoto() throws Exception
    {
        press(AlertDialog.BUTTON_POSITIVE);
        // The file goes into the app's cache dir so a file Uri can point at it; a 40 by 30 bitmap
        // compressed at quality 90 gives a JPEG that can be decoded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered for the intent the picker started, so the screen handles it like
        // a gallery's answer.
        shadowOf(home.get()).receiveResult(shadowOf(home.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Writes a status's text and shares it. */
    private void share(String text)
    {
        // The text button opens the editor, menu_done takes the text back to the wall, and share
        // posts it.
        view(R.id.status_button_input_text).performClick();
        settle();
        ((EditText) view(R.id.editor_text_text)).setText(text);
        menu(R.id.menu_done);
        view(R.id.statuses_button_share).performClick();
        settle();
    }

    private JSONObject lastStatus()
    {
        // New posts are appended to the server's list, so the last entry is the newest.
        return server.statuses.get(server.statuses.size() - 1);
    }

    @Test
    public void awardsShowTheGridAndAnAwardOpensItsCompetition()
    {
        openLogged(R.id.home_awards_button);
        assertTrue(main.inView().openedController() instanceof AwardsController);
        AbsListView grid = (AbsListView) view(R.id.awards_grid);
        // The fixture has one award, so the grid has one cell.
        assertEquals(1, grid.getAdapter().getCount());
        click(grid, 0);
        // The cell shows the award's competition name, and clicking it opens that competition.
        assertEquals("Autumn Club Shoot", ((TextView) grid.getChildAt(0).findViewById(R.id.award_competition_name)).getText());
        assertTrue(main.inView().openedController() instanceof CompetitionController);
    }

    @Test
    public void wallPostsTextAndPhotoStatusesAndDeletesOwnByLongPress() throws Exception
    {
        openLogged(R.id.home_wall_button);
        AbsListView list = (AbsListView) view(R.id.statuses_list);
        // The adapter counts the single fixture status plus one more row.
        assertEquals(1 + 1, list.getAdapter().getCount());
        share("Gold at 70 m");
        assertTrue(lastStatus().getString("content").contains("Gold at 70 m"));
        view(R.id.statuses_button_photo).performClick();
        settle();
        pickPhoto();
        view(R.id.statuses_button_share).performClick();
        settle();
        // The photo status points at the uploaded photo through the same UUID.
        assertEquals(lastStatus().getString("photoUUID"), server.photos.get(0).getString("photoUUID"));
        // Three statuses now: the fixture one and the two posted.
        assertEquals(3 + 1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        // A long press on the newest row shows its delete button; deleting it leaves the text
        // status as the server's last one.
        list.getChildAt(0).performLongClick();
        list.getChildAt(0).findViewById(R.id.button_delete).performClick();
        settle();
        assertEquals(2 + 1, list.getAdapter().getCount());
        assertFalse(lastStatus().has("photoUUID"));
        // A text status after a photo one goes without the photo.
        share("Windy");
        assertTrue(lastStatus().getString("content").contains("Windy"));
        assertFalse(lastStatus().has("photoUUID"));
    }

    @Test
    public void wallCommentIsAddedAndDeletedBySwipe() throws Exception
    {
        openLogged(R.id.home_wall_button);
        AbsListView list = (AbsListView) view(R.id.statuses_list);
        shadowOf(list).populateItems();
        // The first status's comments button opens its comments screen.
        list.getChildAt(0).findViewById(R.id.status_item_button_comments).performClick();
        settle();
        assertTrue(main.inView().openedController() instanceof CommentsController);
        menu(R.id.menu_add);
        // Done with an empty editor shows the blank-comment alert and adds nothing.
        menu(R.id.menu_done);
        assertEquals("Comment cannot be blank", shadowOf(dialog()).getMessage().toString());
        ((EditText) view(R.id.editor_text_text)).setText("Thanks!");
        menu(R.id.menu_done);
        ViewGroup comments = (ViewGroup) view(R.id.status_item_comments);
        // The view and the server now each hold the fixture comment and the new one.
        assertEquals(2, comments.getChildCount());
        assertEquals(2, server.statuses.get(0).getJSONArray("comments").length());
        View comment = comments.getChildAt(1);
        // A leftward swipe of 200 px over 40 ms on the new comment shows its delete button.
        long now = SystemClock.uptimeMillis();
        comment.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        comment.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
        comment.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 10, 0));
        settle();
        assertEquals(View.VISIBLE, comment.findViewById(R.id.button_delete).getVisibility());
        comment.findViewById(R.id.button_delete).performClick();
        settle();
        assertEquals(1, comments.getChildCount());
        // Only the fixture comment is left.
        assertEquals("Well shot!", server.statuses.get(0).getJSONArray("comments").getJSONObject(0).getString("content"));
    }

    @Test
    public void wallLoadsTheNextPageOnlyOnceAfterTheScreenResumed() throws Exception
    {
        JSONObject anna = server.users.get("1");
        // Fourteen copies of the first status, each on user 1's feed, go to the front of the
        // server's list, making fifteen in all.
        for (int i = 0; i < 14; i++)
            server.statuses.add(0, new JSONObject(server.statuses.get(0).toString()).put("timeUUID", "old" + i)
                    .put("content", "Older " + i).put("feedUUID", anna.getString("statusFeedUUID")));
        openLogged(R.id.home_wall_button);
        AbsListView list = (AbsListView) view(R.id.statuses_list);
        // Opening the editor and closing it pauses and resumes the wall before the scroll.
        view(R.id.status_button_input_text).performClick();
        settle();
        menu(R.id.menu_done);
        assertTrue(main.inView().openedController() instanceof WallController);
        ((android.widget.ListView) list).scrollListBy(5000);
        settle();
        // Fifteen statuses plus one row: the next page was loaded once, with no doubled rows.
        assertEquals(15 + 1, list.getAdapter().getCount());
    }

    @Test
    public void inOrOutPagesAddsTwoPhotosVotesAndGoesToTheNextUnvoted() throws Exception
    {
        // Twelve entries are added; entry 10 has a different user name, so the second Next can be
        // told apart from the first.
        for (int i = 0; i < 12; i++)
            server.inOrOut.add(new JSONObject().put("id", "" + (500 + i)).put("date", "2026-01-02 10:00:00")
                    .put("status_feed_id", "feed" + i).put("user_name", i == 10 ? "Carl Meyer" : "Ben Carter").put("votes", new JSONObject()));
        openLogged(R.id.home_inout_button);
        assertTrue(main.inView().openedController() instanceof InOutController);
        AbsListView grid = (AbsListView) view(R.id.inout_grid);
        // The first page shows ten entries, and selecting the last one loads the other two.
        assertEquals(10, grid.getAdapter().getCount());
        grid.setSelection(9);
        settle();
        assertEquals(12, grid.getAdapter().getCount());
        menu(R.id.menu_add);
        assertTrue(main.inView().openedController() instanceof InOutAddController);
        // Both photo slots get a picked photo; the upload then sends two photos and adds a
        // thirteenth entry.
        view(R.id.inoutadd_button1).performClick();
        settle();
        pickPhoto();
        view(R.id.inoutadd_button2).performClick();
        settle();
        pickPhoto();
        view(R.id.inoutadd_button_upload).performClick();
        settle();
        assertEquals(13, server.inOrOut.size());
        assertEquals(2, server.photos.size());
        assertTrue(main.inView().openedController() instanceof InOutDetailController);
        assertEquals("Anna Novak", text(R.id.inoutdetail_label_name));
        view(R.id.inoutdetail_buttonin).performClick();
        settle();
        // The new entry, index 12, records user 1's vote as true, and the screen swaps its vote
        // buttons for the chart.
        assertTrue(server.inOrOut.get(12).getJSONObject("votes").getBoolean("1"));
        assertEquals(View.VISIBLE, view(R.id.inoutdetail_chartview).getVisibility());
        assertEquals(View.GONE, view(R.id.inoutdetail_buttonsview).getVisibility());
        assertEquals("1 votes", text(R.id.inoutdetail_chartin_label));
        // Next moves to an entry the user has not voted on, so the buttons come back.
        view(R.id.inoutdetail_button_next).performClick();
        settle();
        assertEquals("Ben Carter", text(R.id.inoutdetail_label_name));
        assertEquals(View.VISIBLE, view(R.id.inoutdetail_buttonsview).getVisibility());
        assertEquals(View.GONE, view(R.id.inoutdetail_chartview).getVisibility());
        // Next from there, unvoted, goes on to the item after it.
        view(R.id.inoutdetail_button_next).performClick();
        settle();
        assertEquals("Carl Meyer", text(R.id.inoutdetail_label_name));
    }

    @Test
    public void webPageOpensTheServerWithTheLoginCookie()
    {
        openLogged(R.id.home_wall_button);
        view(R.id.home_panel_web_button).performClick();
        settle();
        WebView web = (WebView) ((ViewGroup) view(R.id.browser_web_frame)).getChildAt(0);
        ShadowWebView browser = shadowOf(web);
        // The browser loads the server's /en/ page, and the session cookie sid is already set for
        // that host.
        assertEquals(server.baseUrl() + "/en/", browser.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(server.baseUrl()).contains("sid="));
        // A finished page hides stop, and onPageStarted shows it again.
        browser.performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.GONE, view(R.id.browser_stop).getVisibility());
        view(R.id.browser_reload).performClick();
        assertEquals(1, browser.getReloadInvocations());
        browser.getWebViewClient().onPageStarted(web, server.baseUrl() + "/en/", null);
        assertEquals(View.VISIBLE, view(R.id.browser_stop).getVisibility());
        view(R.id.browser_stop).performClick();
        // With two history entries and the newer one loaded, back is shown and calls goBack.
        browser.pushEntryToHistory(server.baseUrl() + "/en/");
        browser.pushEntryToHistory(server.baseUrl() + "/en/page");
        browser.getWebViewClient().onLoadResource(web, server.baseUrl() + "/en/page");
        assertEquals(View.VISIBLE, view(R.id.browser_back).getVisibility());
        view(R.id.browser_back).performClick();
        assertEquals(1, browser.getGoBackInvocations());
        browser.getWebViewClient().onLoadResource(web, server.baseUrl() + "/en/");
        view(R.id.browser_forward).performClick();
        assertEquals(1, browser.getGoForwardInvocations());
        // Open starts another activity with the page's URL as its data.
        view(R.id.browser_open).performClick();
        assertEquals(Uri.parse(server.baseUrl() + "/en/"), shadowOf(home.get()).getNextStartedActivity().getData());
    }

    @Test
    public void aboutShowsTheVersionAndItsImageOpensTheDeveloperScreen()
    {
        main = startHome();
        view(R.id.home_panel_about_button).performClick();
        settle();
        assertTrue(text(R.id.about_app_version).startsWith("2.8.2"));
        // A long press on the about image opens the developer screen.
        view(R.id.about_image).performLongClick();
        settle();
        assertTrue(main.inView().openedController() instanceof DeveloperController);
        // The dev server switch is saved in settings and appears as the action bar title.
        view(R.id.developer_dev_server_check).performClick();
        settle();
        assertTrue(CSSettings.settings().loadBoolean("developer_server"));
        assertEquals("DEVEL", home.get().getSupportActionBar().getTitle());
        // After debug mode is ticked, leaving and reopening the screen shows both switches kept,
        // the main controller in debug mode, and lifecycle entries in the log.
        view(R.id.developer_debug_mode_check).performClick();
        home.get().onBackPressed();
        settle();
        view(R.id.about_image).performLongClick();
        settle();
        assertTrue(main.isDebugMode());
        assertTrue(((CheckBox) view(R.id.developer_dev_server_check)).isChecked());
        assertTrue(text(R.id.developer_log).contains("onResume"));
    }

    @Test
    public void errorReportNeedsANoteAndIsSentWithTheLog()
    {
        main = startHome();
        view(R.id.home_panel_about_button).performClick();
        settle();
        view(R.id.about_send_log).performClick();
        settle();
        // An empty note sends nothing and replaces the first dialog with a new one.
        AlertDialog empty = dialog();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(server.errorReports.isEmpty());
        assertNotSame(empty, dialog());
        ((EditText) shadowOf(dialog()).getView()).setText("The clock stopped");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, server.errorReports.size());
        assertTrue(server.lastErrorReport.contains("User Note: The clock stopped"));
        assertTrue(server.lastErrorReport.contains("Log:"));
    }

    @Test
    public void serverDownShowsNoInternetThatRetries()
    {
        main = startHome();
        // The server is stopped after the login, so the live results request cannot connect.
        login("anna@example.com", "anna123");
        server.stop();
        view(R.id.home_live_results_button).performClick();
        settle();
        AlertDialog noInternet = dialog();
        assertTrue(shadowOf(noInternet).getTitle().toString().startsWith("No Internet"));
        // A failed connection leaves the user logged in.
        assertTrue(AppModel.model().server().isUserLogged());
        // The positive button retries; the retry fails again and shows a new dialog.
        press(AlertDialog.BUTTON_POSITIVE);
        assertNotSame(noInternet, dialog());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void serverFailureShowsOneDialogThatRetriesAndReports()
    {
        // The null entry in the statuses list makes the wall's load fail with the server error
        // checked below.
        server.statuses.add(null);
        openLogged(R.id.home_wall_button);
        AlertDialog failed = dialog();
        assertTrue(shadowOf(failed).getMessage().toString().startsWith("Server error"));
        // Exactly one dialog is showing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals("OK", failed.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Negative retries and shows a new dialog; neutral opens the report editor, and the report
        // names the failed request's path.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNotSame(failed, dialog());
        press(AlertDialog.BUTTON_NEUTRAL);
        ((EditText) shadowOf(dialog()).getView()).setText("The wall fails");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(server.lastErrorReport.contains("mobile/statuses/load"));
    }
}
