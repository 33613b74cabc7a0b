/*
 * Drives an on-screen scoring keyboard that edits the arrows of one ResultEnd. displayScoringEnd
 * shows the end label and sum and adds one arrow widget per arrow. initKeys binds the key buttons
 * to target-face rings. onKeyClick is left to subclasses, and onAcceptKeyClick writes the pressed
 * key's value into the checked arrow widget, moves to the next one and recomputes the end and
 * result sums. _arrowButton is the single checked arrow widget, shared by these steps, so a widget
 * must have been activated before any key is accepted.
 */
package cs.rcherz.view.result;

import static cs.java.lang.CSLang.error;
import static cs.java.lang.CSLang.exception;
import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.no;

import android.content.res.Configuration;
import android.view.View;

import cs.java.lang.CSLang;
import cs.rcherz.R;
import cs.rcherz.data.results.Result;
import cs.rcherz.data.results.ResultArrow;
import cs.rcherz.data.results.ResultEnd;
import cs.rcherz.data.targetfaces.TargetFace;
import cs.rcherz.view.main.RcherzController;

public abstract class ResultKeyboardController extends RcherzController {
	protected Result _result = null;
	protected ResultEnd _end = null;
	private TargetFace _targetFace = null;
	protected ResultKeyboardArrowWidget _arrowButton = null;
	
	public ResultKeyboardController(RcherzController parent, Result r, ResultEnd end, TargetFace targetFace) {
		super(parent.inView(), layout(R.layout.result_detail_keyboard));
		
		_result = r;
		_targetFace = targetFace;
		_end = end;
	}

	/**
	 * Keeps at most one arrow widget checked; on the first call _arrowButton is still null, so
	 * there is nothing to uncheck.
	 */
	public void onArrowButtonActivated(ResultKeyboardArrowWidget arrowButton) {
		if (is(_arrowButton)) {
			_arrowButton.setChecked(false);
		}
		
		_arrowButton = arrowButton;
		_arrowButton.setChecked(true);
	}
	
	/**
	 * Wraps to the first arrow after the last. With six arrows, lastIndex is 5, so the arrow at
	 * index 5 gives 6, which becomes 0. It relies on the children of result_distance_ends being in
	 * the same order as the end's arrows, each with its arrow widget as the view tag.
	 */
	private void activateNextArrowWidget(ResultKeyboardKeyWidget key) {
		int nextIndex = _arrowButton.arrow().arrowIndex() + 1;
		
		if (nextIndex > _end.arrows().lastIndex()) {
			nextIndex = 0;
		}

		View v = linearLayout(R.id.result_distance_ends).getChildAt(nextIndex);
		
		// When no child exists at that position, it builds an exception holding the current arrow,
		// the index and the key value and passes it to error.
		if (no(v)) {
			error(exception("Bad Data ?", _arrowButton.arrow(), nextIndex, key.value()));
		}
		
		onArrowButtonActivated((ResultKeyboardArrowWidget) v.getTag());
	}

	protected void displayScoringEnd() {
		setText(R.id.result_distance_end_num, _end.endLabel());
		updateEndSum();

		for (ResultArrow a : _end.arrows()) {
			new ResultKeyboardArrowWidget(this, a)
				.addTo(linearLayout(R.id.result_distance_ends));
		}
	}

	/**
	 * Key 1 is a fixed "M" and the empty-value key is labelled "C". Keys 2 to 13 take target-face
	 * rings 0 to 11, so a face with fewer rings leaves the extra keys hidden.
	 */
	protected void initKeys() {
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key1, "M");
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key_empty, "");
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key2, 
				_targetFace, 0);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key3, 
				_targetFace, 1);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key4, 
				_targetFace, 2);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key5, 
				_targetFace, 3);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key6, 
				_targetFace, 4);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key7, 
				_targetFace, 5);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key8, 
				_targetFace, 6);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key9, 
				_targetFace, 7);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key10, 
				_targetFace, 8);
		new ResultKeyboardKeyWidget(this,R.id.scoring_item_detail_keyboard_key11, 
				_targetFace, 9);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key12, 
				_targetFace, 10);
		new ResultKeyboardKeyWidget(this, R.id.scoring_item_detail_keyboard_key13, 
				_targetFace, 11);
	}
	/**
	 * The steps run in this order: store the value, advance the selection, recompute the end sum
	 * against the target face, then the result total, and only then refresh both labels, so the
	 * labels show the new sums.
	 */
	protected void onAcceptKeyClick(ResultKeyboardKeyWidget key) {
		_arrowButton.setValue(key.value());
		activateNextArrowWidget(key);
		
		_end.calculateSum(_targetFace);
		
		_result.calculateSum();
		updateEndSum();
		updateFinalSum();
	}
	
	/**
	 * Each subclass decides which clicks reach onAcceptKeyClick.
	 */
	public abstract void onKeyClick(ResultKeyboardKeyWidget key);

	private void updateEndSum() {
		setText(R.id.result_detail_distance_end_sum, CSLang.stringify(_end.endSum()));
	}
	/**
	 * Only the main sum label is shown after an update; the small sum view is hidden.
	 */
	protected void updateFinalSum() {
		setText(R.id.scoring_item_detail_sum, _result.finalResult());
		hide(R.id.scoring_item_detail_sum_small);
	}
	
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      
      // A configuration change can arrive after the controller is destroyed, and its views are not
      // touched then.
      if (isDestroyed()) { return; }
      
      view(R.id.result_detail_keyboard_competition_header).visible(isPortrait());
      view(R.id.result_detail_keyboard_item_detail_header).visible(isPortrait());
   }
	/**
	 * The same portrait-only header rule is applied on resume, so the headers are right on first
	 * display and on return, not only after a rotation.
	 */
	@Override
	public void onResume() {
		super.onResume();
	
		view(R.id.result_detail_keyboard_competition_header).visible(isPortrait());
		view(R.id.result_detail_keyboard_item_detail_header).visible(isPortrait());
	}
}
