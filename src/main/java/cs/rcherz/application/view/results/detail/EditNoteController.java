/*
 * Full-screen text editor for a result's note. On creation it fills the editor field with the
 * Result's current note. On done it writes the edited text into that same Result, mirrors it into
 * the additions panel's note label and hides itself.
 */
package cs.rcherz.application.view.results.detail;

import cs.java.lang.CSValue;
import cs.rcherz.application.R;
import cs.rcherz.data.results.Result;
import cs.rcherz.view.common.EditorTextController;

public class EditNoteController extends EditorTextController {
    private Result _detail;
    private final ResultAdditionsController _additionsController;

    public EditNoteController(final ResultAdditionsController controller, final Result result) {
        super(controller.inView());
        _detail = result;
        _additionsController = controller;
    }

    @Override
    public void onBack(CSValue<Boolean> consume) {
        super.onBack(consume);
        hideKeyboard();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        getEditText(R.id.editor_text_text).setText(_detail.note());
    }

    @Override
    protected void onDoneClick() {
        hideKeyboard();
        _detail.note(view(R.id.editor_text_text).text());
        // The label is filled from the Result after the write, so it shows the note as the Result
        // now holds it.
        _additionsController.setText(R.id.result_detail_additiions_note_value, _detail.note());
        hide();
    }
}
