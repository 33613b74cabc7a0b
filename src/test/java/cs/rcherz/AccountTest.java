/*
 * Robolectric tests that drive the home activity against the stub server through login, sign up,
 * password reset, profile editing with photo upload, a forced bow type choice at start, and
 * logout. Each test starts home with startHome, then acts through AppTest's click, type and press
 * helpers, which settle the looper after each tap. It then checks three things: the login state in
 * AppModel, the texts on screen, and the user records the stub server keeps in its users map,
 * where "1" is Anna and "2" is Ben.
 */
package cs.rcherz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.view.competition.find.CompetitionFindController;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.results.UserResultsController;
import cs.rcherz.application.view.user.ProfileController;
import cs.rcherz.application.view.user.SignUpController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest
{
    /**
     * A screen that needs a login asks for one first, then opens once the login succeeds.
     */
    @Test
    public void loginShowsTheUserInTheHeaderAndOpensThePendingScreen() throws Exception
    {
        AppMainController main = startHome();
        click(R.id.home_results_button);
        // The title is read through the dialog's shadow, since AlertDialog has no public getter
        // for it.
        assertEquals("This functionality requires you to login", title(dialog()));
        // The positive button leads to the login screen, whose fields type() finds on the screen
        // now shown.
        press(DialogInterface.BUTTON_POSITIVE);
        type(R.id.profile_text_mail, "anna@example.com");
        type(R.id.profile_text_pass, "anna123");
        click(R.id.login_button_login);
        assertTrue(AppModel.model().server().isUserLogged());
        assertEquals("Anna Novak", text(R.id.home_user_name));
        assertEquals(server.users.get("1").getString("country"), text(R.id.home_user_note));
        // The results screen asked for before the login opens by itself.
        assertTrue(main.inView().openedController() instanceof UserResultsController);
        // Back goes straight to Find competition, so the login screen is not left between them.
        home.get().onBackPressed();
        assertTrue(main.inView().openedController() instanceof CompetitionFindController);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception
    {
        startHome();
        // The drawer header opens the login screen directly, with no screen waiting behind it.
        click(R.id.home_user_header);
        type(R.id.profile_text_mail, "anna@example.com");
        type(R.id.profile_text_pass, "wrong");
        click(R.id.login_button_login);
        // The dialog shows the error text from the server's answer, not one made by the app.
        assertEquals("Invalid username or password", message(dialog()));
        assertFalse(AppModel.model().server().isUserLogged());
        assertEquals("Login", text(R.id.home_user_name));
    }

    @Test
    public void signUpRegistersAndLogsIn() throws Exception
    {
        AppMainController main = startHome();
        click(R.id.home_user_header);
        click(R.id.login_button_create);
        assertTrue(main.inView().openedController() instanceof SignUpController);
        type(R.id.profile_text_name, "Gina");
        type(R.id.profile_text_surname, "Bell");
        type(R.id.profile_text_mail, "gina@example.com");
        type(R.id.profile_text_pass, "gina123");
        ((Spinner) view(R.id.profile_spinner_gender)).setSelection(1);
        click(R.id.profile_button_birth);
        ((DatePicker) view(R.id.date_editor_picker)).updateDate(1999, 4, 17);
        // menu_done closes the date editor; clickMenuItem does not settle, so settle follows by
        // hand.
        shadowOf(home.get()).clickMenuItem(R.id.menu_done);
        settle();
        click(R.id.signup_button_signup);
        assertTrue(AppModel.model().server().isUserLogged());
        assertEquals("Gina Bell", text(R.id.home_user_name));
        // A new user's server id is not known in advance, so the record is found by its email.
        org.json.JSONObject gina = server.users.values().stream()
                .filter(u -> u.optString("email").equals("gina@example.com")).findFirst().get();
        assertEquals("1999-05-17", gina.getString("birth_date"));
        assertEquals("f", gina.getString("gender"));
        // Profile takes the place of the login and sign up screens, over Find competition.
        assertTrue(main.inView().openedController() instanceof ProfileController);
        // The content frame holds two screens: Find competition underneath and Profile on top.
        assertEquals(2, ((ViewGroup) home.get().findViewById(R.id.content)).getChildCount());
    }

    /**
     * The sign up path from the login prompt also ends on the screen that was asked for.
     */
    @Test
    public void signUpFromTheLoginPromptOpensThePendingScreen() throws Exception
    {
        AppMainController main = startHome();
        click(R.id.home_results_button);
        press(DialogInterface.BUTTON_POSITIVE);
        click(R.id.login_button_create);
        // The sign up form lies over the login form, with fields of the same ids.
        ViewGroup content = home.get().findViewById(R.id.content);
        // The last child of the content frame is the topmost screen, the sign up form.
        View signUp = content.getChildAt(content.getChildCount() - 1);
        ((TextView) signUp.findViewById(R.id.profile_text_name)).setText("Gina");
        ((TextView) signUp.findViewById(R.id.profile_text_surname)).setText("Bell");
        ((TextView) signUp.findViewById(R.id.profile_text_mail)).setText("gina@example.com");
        ((TextView) signUp.findViewById(R.id.profile_text_pass)).setText("gina123");
        click(R.id.signup_button_signup);
        // Signing up opens the pending results screen instead of the profile.
        assertTrue(main.inView().openedController() instanceof UserResultsController);
        home.get().onBackPressed();
        settle();
        assertTrue(main.inView().openedController() instanceof CompetitionFindController);
        // After back only Find competition is left, so neither the login form nor the sign up form
        // stays in the content frame.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void passwordResetDialogIsPrefilledAndShowsTheServersAnswer() throws Exception
    {
        startHome();
        click(R.id.home_user_header);
        // An address the stub server has no user for, so the reset answer is an error.
        type(R.id.profile_text_mail, "nobody@example.com");
        click(R.id.login_button_reset);
        // The reset dialog's own view is an EditText, and it is filled from the mail field.
        assertEquals("nobody@example.com", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No user is registered with this email", message(dialog()));
    }

    @Test
    public void profileSavesTheFieldsAndUploadsThePhoto() throws Exception
    {
        AppMainController main = startHome();
        // A login with no pending screen opens Profile.
        login("anna@example.com", "anna123");
        assertTrue(main.inView().openedController() instanceof ProfileController);
        type(R.id.profile_text_name, "Annie");
        ((Spinner) view(R.id.profile_bow)).setSelection(1);
        click(R.id.profile_button_save);
        assertEquals("Annie", server.users.get("1").getString("first_name"));
        assertEquals("2", server.users.get("1").getString("preferred_bow_type"));

        click(R.id.profile_userimage_field);
        // The positive button starts a picker activity for a result, which is answered by hand
        // below.
        press(DialogInterface.BUTTON_POSITIVE);
        File jpeg = new File(home.get().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The JPEG's file URI is returned to the intent the app started, as a picker would return
        // it.
        shadowOf(home.get()).receiveResult(shadowOf(home.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        settle();
        // The upload gives the user a photoUUID on the server.
        assertFalse(server.users.get("1").optString("photoUUID").isEmpty());
        // A width of 40 shows that the profile image now holds the picked picture.
        assertEquals(40, width((ImageView) view(R.id.profile_userimage)));

        // The saved values come back at the next login.
        click(R.id.home_panel_logout_button);
        press(DialogInterface.BUTTON_POSITIVE);
        login("anna@example.com", "anna123");
        // Both the name and the bow choice are reloaded from the server, not kept on screen.
        assertEquals("Annie", ((TextView) view(R.id.profile_text_name)).getText().toString());
        assertEquals(1, ((Spinner) view(R.id.profile_bow)).getSelectedItemPosition());
        // The drawer header icon shows the uploaded photo too.
        assertEquals(40, width((ImageView) view(R.id.home_user_icon)));
    }

    /**
     * A logged in user with no bow type is sent to Profile on each start until one is saved.
     */
    @Test
    public void userWithoutBowTypeMustChooseOneInProfileAtStart() throws Exception
    {
        // Clearing Ben's bow type on the server makes the check at start fail.
        server.users.get("2").put("preferred_bow_type", "");
        startHome();
        login("ben@example.com", "ben123");
        // Destroying home and building it again runs the start check with the login kept.
        home.pause().stop().destroy();
        AppMainController main = startHome();
        // Robolectric records the started activity but does not run it, so it is built from this
        // intent.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ProfileController.ProfileActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ProfileController.ProfileActivity> profile =
                Robolectric.buildActivity(ProfileController.ProfileActivity.class, started);
        shadowOf(profile.get()).setIsTaskRoot(false); // started over HomeActivity
        profile.setup();
        // Back is refused while no bow is chosen: a dialog appears and the activity keeps running.
        profile.get().onBackPressed();
        assertEquals("Please select preferred Bow type", message(dialog()));
        assertFalse(profile.get().isFinishing());
        Spinner bow = profile.get().findViewById(R.id.profile_bow);
        bow.setSelection(3);
        profile.get().findViewById(R.id.profile_button_save).performClick();
        settle();
        // Spinner position 3 is saved as bow type "3".
        assertEquals("3", server.users.get("2").getString("preferred_bow_type"));
        profile.get().onBackPressed();
        // Once a bow type is saved, back is allowed to finish the activity.
        assertTrue(profile.get().isFinishing());
        // Home shows the screen last opened, as on any start.
        assertTrue(main.inView().openedController() instanceof ProfileController);
    }

    @Test
    public void logoutFromTheDrawerOpensFindCompetitionWithTheDrawer() throws Exception
    {
        // Logging out puts the app back on Find competition with the drawer open and the logout
        // button gone.
        AppMainController main = startHome();
        login("eva@example.com", "eva123");
        click(R.id.home_panel_logout_button);
        assertEquals("Do you want to logout ?", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppModel.model().server().isUserLogged());
        assertEquals("Login", text(R.id.home_user_name));
        assertEquals(View.GONE, view(R.id.home_panel_logout_button).getVisibility());
        assertTrue(main.inView().openedController() instanceof CompetitionFindController);
        assertTrue(main.drawerLayout().isDrawerOpen(GravityCompat.START));
    }

    private int width(ImageView image)
    {
        // The cast assumes the image was set as a BitmapDrawable; the bitmap's width identifies
        // which picture is shown.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Reads the title through the dialog's shadow.
     */
    private String title(AlertDialog dialog)
    {
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Reads the message through the dialog's shadow.
     */
    private String message(AlertDialog dialog)
    {
        return shadowOf(dialog).getMessage().toString();
    }
}
