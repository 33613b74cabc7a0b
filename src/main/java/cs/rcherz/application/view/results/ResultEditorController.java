/*
 * Keeps a result end's score editor in the form that the settings and the orientation call for.
 * That is the keyboard in landscape or when the keyboard setting is on, and the target face
 * otherwise. It is attached as a child of whichever editor is showing, tells which one that is
 * from its parent's type, and opens the other editor under the parent's parent. A portrait-only
 * menu button flips the stored setting, and the static show applies the same rule to pick the
 * first editor.
 */
package cs.rcherz.application.view.results;

import android.content.res.Configuration;

import cs.android.viewbase.menu.CSMenuItem;
import cs.android.viewbase.menu.CSOnMenu;
import cs.java.callback.CSRun;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.view.results.target.ResultTargetController;
import cs.rcherz.data.results.Result;
import cs.rcherz.data.results.ResultEnd;
import cs.rcherz.data.targetfaces.TargetFace;
import cs.rcherz.view.main.RcherzController;
import cs.rcherz.view.result.ResultKeyboardController;

import static cs.java.lang.CSLang.doLater;
import static cs.java.lang.CSLang.instanceOf;

public class ResultEditorController extends RcherzController {

    private Result _result;
    private ResultEnd _end;
    private TargetFace _face;

    public ResultEditorController(RcherzController parent) {
        super(parent);
    }

    /**
     * Must be called before any switch, because each new editor is built from these three values.
     */
    public void initialize(Result result, ResultEnd end, TargetFace face) {
        _result = result;
        _end = end;
        _face = face;
    }

    @Override
    public void onPrepareOptionsMenu(CSOnMenu menu) {
        super.onPrepareOptionsMenu(menu);
        // The icon shows the mode the button would switch to: the target icon while the keyboard
        // setting is on, the keyboard icon otherwise.
        menu.find(R.id.menu_result_input_keyboard).setIcon(
            AppModel.model().settings().isResultKeyboard() ?
                R.drawable.ic_track_changes_white_24dp :
                R.drawable.ic_keyboard_white_24dp);
    }

    private void updateEditorDisplayed(boolean showAnimated) {
        if (isLandscape() || AppModel.model().settings().isResultKeyboard()) {
            showKeyboard();
        } else {
            showTarget(showAnimated);
        }
    }

    private void showTarget(boolean showAnimated) {
        if (!isTargetDisplayed()) {
            // showAnimated is true only when the call comes from onConfigurationChanged; the menu
            // button passes false.
            if (showAnimated) {
                // The host is read before hide() and kept in a final local for the delayed
                // callback.
                final RcherzController parent = getEditorParent();
                parentController().hide();
                // The target editor is created 500 ms after the current editor is hidden.
                doLater(
                    500,
                    new CSRun() {

                        @Override
                        public void run() {
                            new ResultTargetController(
                                parent, _result, _end, _face).show();
                        }
                    });
            } else {
                new ResultTargetController(getEditorParent(), _result, _end, _face).show();
            }
        }
    }

    private RcherzController getEditorParent() {
        // The parent is the editor that is showing, so its parent is the screen hosting the
        // editors; the cast assumes that screen is a RcherzController.
        return (RcherzController) parentController().parentController();
    }

    private boolean isKeyboardDisplayed() {
        // Any parent other than a ResultKeyboardController is treated as the target editor.
        return instanceOf(parentController(), ResultKeyboardController.class);
    }

    private boolean isTargetDisplayed() {
        return !isKeyboardDisplayed();
    }

    private final CSMenuItem _editorTypeButton =
        menu(R.id.menu_result_input_keyboard)
            .onClick(new CSRun() {

                @Override
                public void run() {
                    AppModel.model().settings()
                        .isResultKeyboard(!AppModel.model().settings().isResultKeyboard());
                    updateEditorDisplayed(false);
                }
            });

    @Override
    public void onResume() {
        super.onResume();
        // The switch button is shown only in portrait, because landscape always uses the keyboard.
        _editorTypeButton.visible(isPortrait());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        _editorTypeButton.visible(isPortrait());
        updateEditorDisplayed(true);
    }

    private void showKeyboard() {
        if (!isKeyboardDisplayed()) {
            // The new keyboard editor is opened under the host screen, not under the current
            // editor.
            new AppResultKeyboardController(getEditorParent(), _result, _end, _face).show();
        }
    }

    public static void show(
        RcherzController parent,
        Result result, ResultEnd end, TargetFace face
    ) {
        // Uses the same rule as updateEditorDisplayed, but opens the chosen editor directly under
        // the given parent.
        if (parent.isLandscape() || AppModel.model().settings().isResultKeyboard()) {
            new AppResultKeyboardController(parent, result, end, face).show();
        } else {
            new ResultTargetController(parent, result, end, face).show();
        }
    }
}
