/*
 * Keyboard-based score entry for one end of a result, built on the shared
 * ResultKeyboardController. The constructor attaches a ResultEditorController child so the user
 * can switch to the target editor. onCreate fills the header with the result's date, format, user
 * name and icon, hides the competition-only fields, shows the current end and keys, and wires the
 * done key to hide this screen.
 */
package cs.rcherz.application.view.results;

import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.data.results.Result;
import cs.rcherz.data.results.ResultEnd;
import cs.rcherz.data.targetfaces.TargetFace;
import cs.rcherz.view.main.RcherzController;
import cs.rcherz.view.result.ResultKeyboardController;
import cs.rcherz.view.result.ResultKeyboardKeyWidget;

public class AppResultKeyboardController extends ResultKeyboardController {

    public AppResultKeyboardController(
        RcherzController parent,
        Result result, ResultEnd end, TargetFace face
    ) {
        super(parent, result, end, face);
        // Uses the _result and _end stored by the superclass, so a switch to the target editor
        // works on the same objects.
        new ResultEditorController(this).initialize(_result, _end, face);
    }

    @Override
    public void onKeyClick(ResultKeyboardKeyWidget key) {
        // Every key click goes straight to the base class's accept handler.
        super.onAcceptKeyClick(key);
    }

    private void displayUser() {
        // The club field shows the result's date, converted by the server helper; it hides itself
        // when that text is empty.
        view(R.id.scoring_item_detail_club)
            .text(AppModel.model().server().dateTimeToDate(_result.date())).hideIfTextEmpty();
        view(R.id.scoring_item_detail_format).text(_result.formatName());
        view(R.id.scoring_item_detail_username).text(_result.name());
        hide(R.id.scoring_item_detail_targetNumber);
        hide(R.id.scoring_item_detail_finalRoundName);
        view(R.id.scoring_item_detail_item_image).image(_result.iconURL());
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        updateFinalSum();
        hide(R.id.result_detail_keyboard_competition_header);
        displayUser();
        displayScoringEnd();
        initKeys();
        view(R.id.scoring_item_detail_keyboard_key_done).onClick(clickedView -> hide());
    }
}
