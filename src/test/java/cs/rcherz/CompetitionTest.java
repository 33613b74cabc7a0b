/*
 * Robolectric tests for the competition screens, run against the stub server's competitions,
 * results, photos and users. Competition "1" is the live Spring Outdoor Cup and "2" is Indoor
 * Winter Open. They cover the find filters and refresh, the live list, the results, information
 * and gallery pages of a competition, taking part and leaving, and adding and deleting photos. The
 * private helpers read list rows and pager titles, choose filter values through the item list
 * screen and tap views by their text. Each helper that acts settles afterwards, so the asserts see
 * the server's answers already shown.
 */
package cs.rcherz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;


import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.view.competition.detail.CompetitionController;
import cs.rcherz.application.view.competition.detail.CompetitionGalleryPhotoController;
import cs.rcherz.application.view.competition.detail.CompetitionParticipateController;
import cs.rcherz.application.view.results.detail.ResultController;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompetitionTest extends AppTest
{
    // A device in Germany: with no saved country, the list starts with the locale's country.
    @Test
    @Config(qualifiers = "de-rDE-w411dp-h891dp")
    public void findCompetitionFiltersReloadTheListAndARowOpensTheCompetition() throws Exception
    {
        main = startHome();
        // Home starts with the drawer open; it is closed and settled before the filters are used.
        main.drawerLayout().closeDrawers();
        settle();
        // With no saved country, the device's locale picks Germany, for which nothing is listed.
        assertEquals("Germany", text(view(R.id.result_add_competition_country_value)));
        assertEquals(0, rows(R.id.competition_find_list).getAdapter().getCount());
        // Choosing a country reloads the list from the server.
        pick(R.id.result_add_competition_country_value, "United States");
        assertTrue(names(R.id.competition_find_list).size() > 0);
        // The year of the indoor competition, a month ahead: this year or the next.
        String year = server.competitions.get("2").getString("startDate").substring(0, 4);
        view(R.id.result_add_competition_date).performClick();
        settle();
        // The date filter shows a year NumberPicker inside the opened screen.
        NumberPicker years = find(main.inView().openedController().asView(), NumberPicker.class);
        int from = years.getValue();
        // The value set is the year's index in the displayed strings.
        years.setValue(asList(years.getDisplayedValues()).indexOf(year));
        // setValue does not call the change listener, so it is called by hand with the old and new
        // values.
        shadowOf(years).getOnValueChangeListener().onValueChange(years, from, years.getValue());
        // Tapping the screen's root closes the picker and applies the chosen year.
        main.inView().openedController().asView().performClick();
        settle();
        assertEquals(year, text(view(R.id.result_add_competition_date_value)));
        assertTrue(names(R.id.competition_find_list).contains("Indoor Winter Open"));
        pick(R.id.result_add_format_value, "WA 720 (70m)");
        // Indoor Winter Open is not in the WA 720 format, so it drops out of the list.
        assertFalse(names(R.id.competition_find_list).contains("Indoor Winter Open"));
        pick(R.id.result_add_format_value, "All");

        shadowOf(home.get()).clickMenuItem(R.id.menu_hide_filter);
        settle();
        // The hide and show menu items switch the filter panel between GONE and VISIBLE.
        assertEquals(View.GONE, view(R.id.competition_find_filter).getVisibility());
        shadowOf(home.get()).clickMenuItem(R.id.menu_show_filter);
        settle();
        assertEquals(View.VISIBLE, view(R.id.competition_find_filter).getVisibility());
        int calls = server.calls;
        // SwipeRefreshLayout has no public way to fire its refresh listener, so its private field
        // is read.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.competition_find_list_pull))).onRefresh();
        settle();
        // A pull to refresh makes exactly one new server call.
        assertEquals(calls + 1, server.calls);

        // The row is found by name, since its position depends on the server's order.
        clickRow(R.id.competition_find_list, names(R.id.competition_find_list).indexOf("Indoor Winter Open"));
        assertTrue(main.inView().openedController() instanceof CompetitionController);
        assertEquals("Indoor Winter Open", text(view(R.id.competition_detail_name)));
    }

    // Also the competition detail: its header and pages.
    @Test
    public void liveCompetitionsOpenFromTheDrawer()
    {
        main = startHome();
        // The live results button is in the drawer, which is open at start.
        view(R.id.home_live_results_button).performClick();
        settle();
        assertEquals(asList("Spring Outdoor Cup"), names(R.id.live_competitions));
        clickRow(R.id.live_competitions, 0);
        assertTrue(main.inView().openedController() instanceof CompetitionController);
        assertEquals("Spring Outdoor Cup", text(view(R.id.competition_detail_name)));
        assertEquals("World Archery", text(view(R.id.competition_detail_organisation)));
        // The detail has three pages; the results page has one tab for each category of the
        // competition.
        assertEquals(asList("Results", "Information", "Gallery"), titles(R.id.competition_detail_pager));
        assertEquals(asList("Recurve Men Senior", "Compound Women Senior", "Recurve Team"), titles(R.id.competition_results_pager));
    }

    @Test
    public void resultsShowEachTabOfTheCategoryFilterAndOpenAResultReadOnly()
    {
        main = startHome();
        openLiveCompetition();
        // Each category has tabs for qualification, elimination and shoot up.
        assertEquals(asList("Qualification", "Elimination", "ShootUp"), titles(R.id.competition_results_category_pager));
        assertEquals(asList("Frank Lee", "Ben Carter", "Carl Meyer", "Dan Hill"), names(R.id.results_qualification_list));
        page(R.id.competition_results_category_pager, 1);
        // The elimination tab has its own pager of rounds, and its list shows them in a different
        // order.
        assertEquals(asList("1/2", "Final"), titles(R.id.result_rounds_pager));
        assertEquals(asList("Frank Lee", "Dan Hill", "Ben Carter", "Carl Meyer"), names(R.id.top_frame_list_list));
        page(R.id.competition_results_category_pager, 2);
        assertEquals(asList("Result Summaries", "Matches", "Final Order"), titles(R.id.result_shootup_pager));
        assertEquals(asList("Frank Lee", "Ben Carter", "Carl Meyer", "Dan Hill"), names(R.id.top_frame_list_list));
        page(R.id.result_shootup_pager, 2);
        // The final order rows show the names as "first / last".
        assertEquals(asList("Frank / Lee", "Ben / Carter", "Carl / Meyer", "Dan / Hill"), names(R.id.results_finalorder_list));
        page(R.id.competition_results_pager, 2);
        assertEquals(asList("Qualification", "Elimination", "ShootUp"), titles(R.id.competition_results_category_pager));
        // The team category's qualification has its own order of the same archers.
        assertEquals(asList("Frank Lee", "Carl Meyer", "Ben Carter", "Dan Hill"), names(R.id.results_qualification_list));

        page(R.id.competition_results_pager, 0);
        page(R.id.competition_results_category_pager, 0);
        // The right drawer holds the archer search and the watch selection.
        main.drawerLayout().openDrawer(GravityCompat.END);
        settle();
        SearchView search = find(view(R.id.right_menu), SearchView.class);
        // The search matches "carl" against "Carl Meyer", so its case does not count.
        search.setQuery("carl", false);
        settle();
        assertEquals(asList("Carl Meyer"), names(R.id.results_qualification_list));
        search.setQuery("", false);
        clickText(view(R.id.right_menu), "Select Archers For Watching");
        clickText(main.inView().openedController().asView(), "Ben Carter");
        home.get().onBackPressed();
        settle();
        // Once Ben is chosen for watching, the qualification list shows him alone.
        assertEquals(asList("Ben Carter"), names(R.id.results_qualification_list));

        // Index 1 because the first child is a row with no visible text, which names skips.
        clickRow(R.id.results_qualification_list, 1);
        assertTrue(main.inView().openedController() instanceof ResultController);
        assertEquals("Ben Carter", text(view(R.id.result_user)));
        View end = ((ViewGroup) view(R.id.result_distance_ends)).getChildAt(0);
        // performClick returns false because the end row has no click listener: the result opens
        // read only.
        assertFalse(end.performClick());
    }

    @Test
    public void informationShowsTheCompetitionAndTheParticipationScreens()
    {
        main = startHome();
        // Ben is logged in, so the information page shows his own place and target.
        login("ben@example.com", "ben123");
        openLiveCompetition();
        page(R.id.competition_detail_pager, 1);
        View form = view(R.id.competition_info_form);
        // Each label is followed by its value in the bracketed texts, for example "[Target][1A]".
        assertTrue(texts(form).contains("[Shooting place][Riverside Field]"));
        assertTrue(texts(form).contains("[Target][1A]"));

        clickText(form, "12 River Road, Springfield, United States");
        // The address opens a screen with a map; its navigate entry starts an intent with a geo
        // URI.
        assertNotNull(find(main.inView().openedController().asView(), com.google.android.gms.maps.MapView.class));
        clickText(main.inView().openedController().asView(), "Navigate to place");
        assertEquals("geo", shadowOf(home.get()).getNextStartedActivity().getData().getScheme());
        home.get().onBackPressed();
        settle();
        clickText(form, "Riverside Archers");
        assertTrue(texts(main.inView().openedController().asView()).contains("[Person][Tom Reed]"));
        home.get().onBackPressed();
        settle();
        clickText(form, "Saturday morning");
        // The session opens its own screen with its numbers of archers and targets.
        assertTrue(texts(main.inView().openedController().asView()).contains("[Number of archers][3][Number of targets][10]"));
    }

    @Test
    public void participateThroughTheDivisionsThenUnparticipate() throws Exception
    {
        main = startHome();
        login("anna@example.com", "anna123");
        openLiveCompetition();
        page(R.id.competition_detail_pager, 1);
        // The same menu item opens the participate form and then sends it.
        shadowOf(home.get()).clickMenuItem(R.id.menu_competition_participate);
        settle();
        assertTrue(main.inView().openedController() instanceof CompetitionParticipateController);
        pick(R.id.competition_participate_value_age_category, "Senior");
        pick(R.id.competition_participate_value_sessions, "Sunday morning");
        shadowOf(home.get()).clickMenuItem(R.id.menu_competition_participate);
        settle();
        assertTrue(main.inView().openedController() instanceof CompetitionController);
        assertTrue(texts(view(R.id.competition_info_form)).contains("[Sunday morning]"));
        // The result record on the server holds the chosen ids: Senior is age category "1" and
        // Sunday morning is session "2".
        JSONObject mine = annasResultIn("1");
        assertEquals("1", mine.getString("ageCategoryId"));
        assertEquals("2", mine.getString("sessionId"));
        assertEquals("11", mine.getString("bowId"));
        view(R.id.home_results_button).performClick();
        settle();
        // Taking part puts the competition into the user's results list.
        assertTrue(names(R.id.results_list).contains("Spring Outdoor Cup"));

        // The same screen, as it was left, offers to unparticipate.
        home.get().onBackPressed();
        settle();
        // The information page is chosen again so that its menu offers unparticipate.
        page(R.id.competition_detail_pager, 1);
        shadowOf(home.get()).clickMenuItem(R.id.menu_competition_unparticipate);
        settle();
        // Unparticipating removes the user's result record from the server.
        assertNull(annasResultIn("1"));
        shadowOf(home.get()).clickMenuItem(R.id.menu_competition_participate);
        settle();
        // After leaving, the participate item opens the form again instead of sending it.
        assertTrue(main.inView().openedController() instanceof CompetitionParticipateController);
    }

    @Test
    public void galleryAddsOpensAndDeletesOwnPhoto() throws Exception
    {
        main = startHome();
        login("anna@example.com", "anna123");
        openLiveCompetition();
        page(R.id.competition_detail_pager, 2);
        shadowOf(home.get()).clickMenuItem(R.id.menu_add_photo);
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The album was chosen: the media entry made for the camera is removed.
        assertEquals(1, shadowOf(home.get().getContentResolver()).getDeletedUris().size());
        File photo = new File(home.get().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo))
        {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The JPEG's file URI is returned to the intent the app started.
        shadowOf(home.get()).receiveResult(shadowOf(home.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        // One photo is uploaded, and the gallery row shows its uploader's name.
        assertEquals(1, server.photos.size());
        assertEquals(asList("Anna Novak"), names(R.id.competition_gallery_list));

        clickRow(R.id.competition_gallery_list, 0);
        assertTrue(main.inView().openedController() instanceof CompetitionGalleryPhotoController);
        home.get().onBackPressed();
        settle();
        // A long press on the user's own photo shows a delete dialog, whose positive button
        // deletes it.
        longPress(R.id.competition_gallery_list, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.photos.isEmpty());
        assertEquals(0, rows(R.id.competition_gallery_list).getAdapter().getCount());
    }

    // A long press on someone else's photo offers delete only to an admin.
    @Test
    public void longPressOnAnotherArchersPhotoOffersDeleteOnlyToAnAdmin() throws Exception
    {
        // The photo belongs to Ben and lies in competition 1's gallery, because its feedUUID
        // equals that competition's galleryUUID.
        server.photos.add(new JSONObject().put("photoUUID", "ben-photo").put("userId", "2").put("userName", "Ben Carter")
                .put("date", "2026-01-01 10:00:00").put("feedUUID", server.competitions.get("1").getString("galleryUUID")));
        main = startHome();
        login("anna@example.com", "anna123");
        openLiveCompetition();
        page(R.id.competition_detail_pager, 2);
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        longPress(R.id.competition_gallery_list, 0);
        // The same latest dialog shows that Anna, who is no admin, got no new dialog.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, server.photos.size());
        server.users.get("1").put("is_admin", "1");
        // reLogin fetches the user again, picking up the is_admin flag now set on the server.
        AppModel.model().server().reLogin();
        settle();
        longPress(R.id.competition_gallery_list, 0);
        // A new dialog appears once the user is an admin.
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    // The upload goes to the loaded gallery: while its load has failed, adding a photo offers nothing.
    @Test
    public void addingAPhotoWaitsForTheGallery()
    {
        // A null entry in the photos makes the gallery load fail, which shows an error dialog.
        server.photos.add(null);
        main = startHome();
        openLiveCompetition();
        page(R.id.competition_detail_pager, 2);
        AlertDialog failed = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(home.get()).clickMenuItem(R.id.menu_add_photo);
        settle();
        // No new dialog appears: adding a photo does nothing while the gallery has not loaded.
        assertSame(failed, ShadowAlertDialog.getLatestAlertDialog());
    }

    // Opens competition "1", the one live competition.
    private void openLiveCompetition()
    {
        view(R.id.home_live_results_button).performClick();
        settle();
        clickRow(R.id.live_competitions, 0);
    }

    /**
     * Scans the server's results for user "1" in the given competition; returns null if there is
     * none.
     */
    private JSONObject annasResultIn(String competitionId)
    {
        for (JSONObject result : server.results.values())
            if (result.optString("userId").equals("1") && result.optString("competitionId").equals(competitionId)) return result;
        return null;
    }

    private <T> T find(View view, Class<T> type)
    {
        // Depth-first, with the root itself checked first; returns the first view of the type, or
        // null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private void page(int pagerId, int index)
    {
        ((ViewPager) view(pagerId)).setCurrentItem(index, false);
        settle();
    }

    private ArrayList<String> titles(int pagerId)
    {
        ViewPager pager = (ViewPager) view(pagerId);
        ArrayList<String> titles = new ArrayList<>();
        // Titles come from the adapter, so pages that are not laid out are included.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    private ListView rows(int listId)
    {
        ListView list = (ListView) view(listId);
        // The shadow lays out the adapter's rows as children, which getChildAt and the helpers
        // below need.
        shadowOf(list).populateItems();
        return list;
    }

    // The rows' second texts (the names, after a position or an image), skipping header rows.
    private ArrayList<String> names(int listId)
    {
        ListView list = rows(listId);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            ArrayList<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            texts.removeIf(String::isEmpty);
            // Empty texts are dropped first. For example, the row texts ["2", "Ben Carter"] give
            // "Ben Carter", because the first text is all digits, while ["Spring Outdoor Cup"]
            // gives its first text.
            if (!texts.isEmpty()) names.add(texts.get(texts.get(0).matches("\\d+") ? 1 : 0));
        }
        return names;
    }

    private void clickRow(int listId, int index)
    {
        ListView list = rows(listId);
        // The index is passed as both the position and the id.
        list.performItemClick(list.getChildAt(index), index, index);
        settle();
    }

    private void longPress(int listId, int index)
    {
        ListView list = rows(listId);
        // Calls the long click listener directly, since ListView has no performItemLongClick.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(index), index, index);
        settle();
    }

    private void pick(int valueId, String row)
    {
        ((View) view(valueId).getParent()).performClick();
        settle();
        ListView list = rows(R.id.items_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(row)) list.performItemClick(list.getChildAt(i), i, i);
        settle();
    }

    // Taps what shows the text: the nearest view up from it that takes taps.
    private void clickText(View root, String text)
    {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match in traversal order is tapped, which is the deepest when matches are
        // nested.
        View view = found.get(found.size() - 1);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    private static String text(View view)
    {
        return ((TextView) view).getText().toString();
    }

    private static void collectTexts(View view, ArrayList<String> texts)
    {
        // Only each TextView's own visibility is checked, so the texts inside a hidden container
        // are still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(text(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    private static String texts(View view)
    {
        ArrayList<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        // Each text is wrapped in brackets and joined, for example "[Number of archers][3]".
        return texts.stream().map(text -> "[" + text + "]").collect(java.util.stream.Collectors.joining());
    }
}
