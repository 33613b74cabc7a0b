/*
 * Drives My results for a logged-in user against the test server's results map: paging, filters,
 * refresh and delete, adding a practice result from a format, the result detail and its edit
 * rules, scoring by keyboard and by dragging arrows onto the target, and saving edits and
 * additions when a result is left. The helpers open the list, tap rows, pick values from the list
 * a field opens, pull to refresh, go back, and reach one distance's ends on screen or on the
 * server. Edits are checked on both sides: in the views after settle(), and in the server's stored
 * JSON once the screen is left.
 */
package cs.rcherz;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.view.results.AppResultKeyboardController;
import cs.rcherz.application.view.results.PracticeAddController;
import cs.rcherz.application.view.results.UserResultsController;
import cs.rcherz.application.view.results.detail.ResultController;
import cs.rcherz.application.view.results.target.ResultDetailTargetLayout;
import cs.rcherz.application.view.results.target.ResultTargetController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultsTest extends AppTest
{
    /** From the start: the drawer's header logs Anna in, then the drawer's My results. */
    private ListView openMyResults()
    {
        startHome();
        login("anna@example.com", "anna123");
        click(R.id.home_results_button);
        return view(R.id.results_list);
    }

    private View tap(ListView list, int row)
    {
        // populateItems creates the rows so getChildAt(row) exists; the view of the newly opened
        // controller is returned so callers search the screen the tap opened.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
        return main.inView().openedController().asView();
    }

    /** Picks a row in the list a field's button opens. */
    private void pick(int field, int row)
    {
        ((View) view(field).getParent()).performClick();
        settle();
        tap(view(R.id.items_list), row);
    }

    /** Pulls My results down. */
    private void refresh()
    {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view(R.id.results_list_pull), "mListener")).onRefresh();
        settle();
    }

    private void back()
    {
        home.get().onBackPressed();
        settle();
    }

    /** The rows of one distance's ends on the result screen. */
    private ViewGroup ends(int distance)
    {
        // Picks a distance by its index among the children of result_distances and returns its
        // group of end rows.
        return ((ViewGroup) view(R.id.result_distances)).getChildAt(distance).findViewById(R.id.result_distance_ends);
    }

    private JSONObject serverEnd(String resultId, int distance, int end) throws Exception
    {
        // Reads the stored end from the first day of the server's result, so the screen can be
        // compared with what was saved.
        return server.results.get(resultId).getJSONArray("days").getJSONObject(0).getJSONArray("distances")
                .getJSONObject(distance).getJSONArray("ends").getJSONObject(end);
    }

    /** A finger on the screen takes the arrow where it shows and drops it at x, y. */
    private void drag(View arrow, float x, float y)
    {
        // The press starts 20 px inside the arrow's on-screen corner so it hits the arrow, then
        // moves and lifts at x, y; the events go to the decor view as a real touch would.
        int[] at = new int[2];
        arrow.getLocationOnScreen(at);
        View screen = home.get().getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void myResultsFilterPageRefreshAndDelete() throws Exception
    {
        // Ten copies of result 302 are added, with ids "90" plus 1 to 10, such as 901 and 9010.
        for (int i = 1; i <= 10; i++)
            server.results.put("90" + i, new JSONObject(server.results.get("302").toString()).put("id", "90" + i).put("date", "2020-01-01 10:00:00"));
        ListView list = openMyResults();
        assertTrue(main.inView().openedController() instanceof UserResultsController);
        // Ten rows a page: scrolling to the end loads the next three.
        // (Robolectric never ends the scroll bars' fade, which would keep the looper busy.)
        list.setScrollbarFadingEnabled(false);
        list.scrollListBy(2000);
        settle();
        // The adapter holds one extra row, so count minus one gives the result rows: ten plus the
        // three of the next page.
        assertEquals(13, list.getAdapter().getCount() - 1);
        // After a reload to the first page, the next one loads again.
        refresh();
        list.scrollListBy(2000);
        settle();
        assertEquals(13, list.getAdapter().getCount() - 1);
        view(R.id.results_competitions).performClick();
        settle();
        // The competitions filter leaves one result, whose total is 475.
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("475", ((TextView) tap(list, 0).findViewById(R.id.result_result)).getText().toString());
        back();
        view(R.id.results_practice).performClick();
        settle();
        // The stored total is changed before the refresh, so the 600 on screen shows the list was
        // fetched again.
        server.results.get("301").put("finalResult", "600");
        refresh();
        shadowOf(list).populateItems();
        assertEquals("600", ((TextView) list.getChildAt(0).findViewById(R.id.result_item_result)).getText().toString());
        // Checking the row starts the list's action mode; its delete item is called through the
        // private mChoiceActionMode, and confirming deletes result 301 on the server.
        list.setItemChecked(0, true);
        ((android.view.ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).getMenu().performIdentifierAction(R.id.list_menu_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(server.results.get("301"));
        shadowOf(list).populateItems();
        // The next practice result, 493, moves into the first row.
        assertEquals("493", ((TextView) list.getChildAt(0).findViewById(R.id.result_item_result)).getText().toString());
    }

    @Test
    public void addPracticeCreatesTheResultFromItsFormatAndOpensIt() throws Exception
    {
        openMyResults();
        int before = server.results.size();
        menu(R.id.menu_add);
        assertTrue(main.inView().openedController() instanceof PracticeAddController);
        // On the screen's defaults: organisation and discipline "All".
        String format = text(R.id.result_add_format_value);
        view(R.id.result_addPractice_button_continue).performClick();
        settle();
        assertEquals(before + 1, server.results.size());
        assertEquals(format, text(R.id.result_format));
        back();
        menu(R.id.menu_add);
        // Row 1 in both pickers selects an organisation and discipline that lead to the WA 720
        // (70m) format.
        pick(R.id.result_add_practice_association_value, 1);
        pick(R.id.result_add_practice_discipline_value, 1);
        assertEquals("WA 720 (70m)", text(R.id.result_add_format_value));
        view(R.id.result_addPractice_button_continue).performClick();
        settle();
        assertEquals(before + 2, server.results.size());
        // reduce keeps the last value the map iterates, which is taken as the result just created.
        JSONObject created = server.results.values().stream().reduce((a, b) -> b).get();
        assertEquals("10", created.getString("formatId"));
        // The created result follows its format: the second distance's sixth end holds six arrows,
        // and the screen shows six ends there.
        assertEquals(6, serverEnd(created.getString("id"), 1, 5).getJSONArray("detailedArrowResults").length());
        assertEquals(created.getString("id"), ((ResultController) main.inView().openedController()).result().id());
        assertEquals("WA 720 (70m)", text(R.id.result_format));
        assertEquals(6, ends(1).getChildCount());
    }

    @Test
    public void resultDetailShowsItsDataAndOnlyOwnUnlockedResultsAreEditable() throws Exception
    {
        // Setting the first arrow to 0, 0 puts it in the target's centre, where the preview marker
        // has to follow.
        serverEnd("301", 0, 0).getJSONArray("detailedArrowResults").getJSONObject(0).put("x", 0).put("y", 0);
        ListView list = openMyResults();
        tap(list, 0);
        assertEquals("Anna Novak", text(R.id.result_user));
        assertEquals("519", text(R.id.result_result));
        View sum = ((ViewGroup) view(R.id.result_sums)).getChildAt(0);
        assertEquals("70m", ((TextView) sum.findViewById(R.id.resultDetailSum_distance)).getText().toString());
        assertEquals("253", ((TextView) sum.findViewById(R.id.resultDetailSum_result)).getText().toString());
        assertEquals("" + serverEnd("301", 0, 5).getInt("endSum"),
                ((TextView) ends(0).getChildAt(5).findViewById(R.id.result_detail_distance_end_sum)).getText().toString());
        // The first distance has an arrow placed in the centre: its target preview follows, and holding it
        // shows the magnifier.
        View preview = ((ViewGroup) view(R.id.result_distances)).getChildAt(1);
        ViewGroup face = preview.findViewById(R.id.result_target_preview_target);
        View marker = face.getChildAt(0);
        // The marker's centre must match the face's centre within 1 px on both axes.
        assertEquals(face.getWidth() / 2, marker.getLeft() + marker.getWidth() / 2, 1);
        assertEquals(face.getHeight() / 2, marker.getTop() + marker.getHeight() / 2, 1);
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        settle();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.result_target_preview_dart_magnify).getVisibility());
        assertTrue(view(R.id.result_detail_additions_bow).isShown());
        // An end of an own unlocked result opens the keyboard; two backs return to the list.
        ends(0).getChildAt(0).performClick();
        settle();
        assertTrue(main.inView().openedController() instanceof AppResultKeyboardController);
        back();
        back();
        // The locked competition result is read-only.
        tap(list, 2);
        assertEquals("475", text(R.id.result_result));
        // An end of the locked result does not open any entry screen.
        ends(0).getChildAt(0).performClick();
        settle();
        assertTrue(main.inView().openedController() instanceof ResultController);
    }

    @Test
    public void scoreEntryByKeyboardAndByTarget() throws Exception
    {
        tap(openMyResults(), 0);
        ends(0).getChildAt(0).performClick();
        settle();
        // Every arrow has a value, so the keys start at the first and step on.
        int[] keys = {R.id.scoring_item_detail_keyboard_key12, R.id.scoring_item_detail_keyboard_key11,
                R.id.scoring_item_detail_keyboard_key1, R.id.scoring_item_detail_keyboard_key_empty};
        for (int key : keys) view(key).performClick();
        ViewGroup arrows = view(R.id.result_distance_ends);
        assertEquals("X", ((TextView) arrows.getChildAt(0)).getText().toString());
        assertEquals("10", ((TextView) arrows.getChildAt(1)).getText().toString());
        assertEquals("M", ((TextView) arrows.getChildAt(2)).getText().toString());
        assertEquals("", ((TextView) arrows.getChildAt(3)).getText().toString());
        assertTrue(arrows.getChildAt(4).isSelected());
        JSONArray old = serverEnd("301", 0, 0).getJSONArray("detailedArrowResults");
        // X and 10 count 10 each, M and the now empty fourth arrow count 0, and arrows five and
        // six keep their old values.
        int endSum = 20 + old.getJSONObject(4).getInt("value") + old.getJSONObject(5).getInt("value");
        assertEquals("" + endSum, text(R.id.result_detail_distance_end_sum));
        // The total is the old 519, less the end's old sum, plus the new one.
        assertEquals("" + (519 - serverEnd("301", 0, 0).getInt("endSum") + endSum), text(R.id.scoring_item_detail_sum));
        // The menu turns to the target, and the choice is kept for the next end.
        menu(R.id.menu_result_input_keyboard);
        assertFalse(AppModel.model().settings().isResultKeyboard());
        back();
        back();
        ends(0).getChildAt(1).performClick();
        settle();
        ResultTargetController target = (ResultTargetController) main.inView().openedController();
        ResultDetailTargetLayout face = view(R.id.result_detail_target);
        int[] at = new int[2];
        face.getLocationOnScreen(at);
        float x = at[0] + face.getWidth() / 2, y = at[1] + face.getHeight() / 2;
        // The ring under the arrow's point gives the value: the centre is X, the middle of the 5 ring 5.
        ResultDetailTargetLayout.ResultTargetWidget rings = face.widget();
        // five is the mean of the radii at ring indices 4 and 5, a distance from the centre that
        // falls within the 5 ring.
        float five = (rings.getRadius(rings.rings().at(4)) + rings.getRadius(rings.rings().at(5))) / 2;
        View arrow1 = view(R.id.result_detail_dart_arrow1), arrow2 = view(R.id.result_detail_dart_arrow2);
        // Arrow one lands in the centre and scores X with x 0; arrow two lands in the 5 ring.
        drag(arrow1, x, y);
        drag(arrow2, x + five + arrow2.getWidth() / 2f - 17, y);
        assertEquals("X", target.end().arrows().at(0).value());
        assertEquals("5", target.end().arrows().at(1).value());
        assertEquals(0, target.end().arrows().at(0).x(), 1);
        JSONArray was = serverEnd("301", 0, 1).getJSONArray("detailedArrowResults");
        // 15 is the X as 10 plus the 5; the other four arrows of end two keep their stored values.
        int sum = 15;
        for (int i = 2; i < 6; i++) sum += was.getJSONObject(i).getInt("value");
        assertEquals("" + sum, text(R.id.result_detail_dart_sum));
    }

    @Test
    public void additionsOfALockedResultAreSavedWhenItIsLeft() throws Exception
    {
        ListView list = openMyResults();
        tap(list, 2);
        // Bow row 0 and arrow row 1 are saved as bowId 11 and arrowsId 13.
        pick(R.id.result_detail_additions_bow_value, 0);
        pick(R.id.result_detail_additions_arrow_value, 1);
        assertEquals("Aluminium 1916", text(R.id.result_detail_additions_arrow_value));
        view(R.id.result_detail_additiions_note).performClick();
        settle();
        ((EditText) view(R.id.editor_text_text)).setText("Windy afternoon");
        menu(R.id.menu_done);
        assertEquals("Windy afternoon", text(R.id.result_detail_additiions_note_value));
        view(R.id.result_detail_additions_temp).performClick();
        settle();
        NumberPicker temperature = (NumberPicker) ((ViewGroup) view(R.id.picker_frame)).getChildAt(0);
        // One DPAD_DOWN step leaves the picker at 1 F, which is saved as temperature 1 with units
        // f.
        temperature.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        settle();
        back();
        assertEquals("1 F", text(R.id.result_detail_additions_temp_value));
        ((SeekBar) view(R.id.result_detail_additions_emotion_seek)).setProgress(3);
        ((SeekBar) view(R.id.result_detail_additions_weather_seek)).setProgress(2);
        ((SeekBar) view(R.id.result_detail_additions_wind_seek)).setProgress(1);
        // The share button's private content links to the server's /en/ page.
        Object share = ReflectionHelpers.getField(view(R.id.result_detail_additions_fb_share_button), "_shareContent");
        assertEquals(server.baseUrl() + "/en/", ReflectionHelpers.getField(share, "_contentUrl").toString());
        // Leaving the locked result sends its additions, and the server's result 201 holds each
        // one.
        back();
        JSONObject saved = server.results.get("201");
        assertEquals("11", saved.getString("bowId"));
        assertEquals("13", saved.getString("arrowsId"));
        assertEquals("Windy afternoon", saved.getString("note"));
        assertEquals("1", saved.getString("temperature"));
        assertEquals("f", saved.getString("units"));
        assertEquals("3", saved.getString("emotion"));
        assertEquals("2", saved.getString("clouds"));
        assertEquals("1", saved.getString("wind"));
        // Reopening shows the saved note and arrow.
        tap(list, 2);
        assertEquals("Windy afternoon", text(R.id.result_detail_additiions_note_value));
        assertEquals("Aluminium 1916", text(R.id.result_detail_additions_arrow_value));
    }

    @Test
    public void leavingAnEditedResultSavesItAndReopeningShowsIt() throws Exception
    {
        ListView list = openMyResults();
        tap(list, 1);
        ends(0).getChildAt(2).performClick();
        settle();
        // The indoor face's rings are 6 to 10 and X: the fifth key is 10.
        for (int i = 0; i < 3; i++) view(R.id.scoring_item_detail_keyboard_key6).performClick();
        view(R.id.scoring_item_detail_keyboard_key_done).performClick();
        settle();
        // Three 10s give the end a sum of 30.
        assertEquals("30", ((TextView) ends(0).getChildAt(2).findViewById(R.id.result_detail_distance_end_sum)).getText().toString());
        String total = text(R.id.result_result);
        back();
        // After back, the server holds the new end sum, the third arrow as 10, and the recomputed
        // total, which also shows in the list and when the result is reopened.
        JSONObject end = serverEnd("302", 0, 2);
        assertEquals(30, end.getInt("endSum"));
        assertEquals("10", end.getJSONArray("detailedArrowResults").getJSONObject(2).getString("value"));
        assertEquals(total, server.results.get("302").getString("finalResult"));
        shadowOf(list).populateItems();
        assertEquals(total, ((TextView) list.getChildAt(1).findViewById(R.id.result_item_result)).getText().toString());
        tap(list, 1);
        assertEquals(total, text(R.id.result_result));
        View row = ends(0).getChildAt(2);
        assertEquals("30", ((TextView) row.findViewById(R.id.result_detail_distance_end_sum)).getText().toString());
        assertEquals("10", ((TextView) ((ViewGroup) row.findViewById(R.id.result_distance_ends)).getChildAt(0)).getText().toString());
    }

    @Test
    public void addPracticeWithoutAMatchingFormatCannotContinue()
    {
        openMyResults();
        int before = server.results.size();
        menu(R.id.menu_add);
        // Row 2 in both pickers gives a pair with no format, so continue is hidden and nothing is
        // created.
        pick(R.id.result_add_practice_association_value, 2);
        pick(R.id.result_add_practice_discipline_value, 2);
        assertFalse(view(R.id.result_addPractice_button_continue).isShown());
        assertEquals(before, server.results.size());
    }
}
