/*
 * Base for single-text editor screens. It shows the done menu item and routes its click to the
 * subclass's onDoneClick. On every resume it focuses the text field and forces the soft keyboard
 * open.
 */
package cs.rcherz.view.common;

import android.view.inputmethod.InputMethodManager;

import cs.android.lang.CSIfResumedAfter;
import cs.android.viewbase.CSInViewController;
import cs.android.viewbase.menu.CSOnMenu;
import cs.android.viewbase.menu.CSOnMenuItem;
import cs.rcherz.R;
import cs.rcherz.view.main.RcherzController;

public abstract class EditorTextController extends RcherzController {
    public EditorTextController(CSInViewController controller) {
        super(controller, layout(R.layout.editor_text));
    }

    @Override
    protected void onPrepareOptionsMenu(CSOnMenu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.show(R.id.menu_done);
    }

    @Override
    protected void onOptionsItemSelected(CSOnMenuItem menuItem) {
        if(menuItem.consume(R.id.menu_done)) {
            onDoneClick();
        }
    }

    protected abstract void onDoneClick();

    @Override
    public void onResume() {
        super.onResume();
        // Focus is cleared first so that requestFocus acts even when the field already has it.
        getEditText(R.id.editor_text_text).clearFocus();
        getEditText(R.id.editor_text_text).requestFocus();
        showSoftInput(findView(R.id.editor_text_text), InputMethodManager.SHOW_FORCED);
        // Focus and keyboard are requested again through CSIfResumedAfter with this controller and
        // a delay of 200, giving the keyboard a second try after the first call.
        new CSIfResumedAfter(this, 200, () -> {
            getEditText(R.id.editor_text_text).requestFocus();
            showSoftInput(findView(R.id.editor_text_text), InputMethodManager.SHOW_FORCED);
        });
    }
}
