/*
 * Binds one key button of the scoring keyboard to a value and forwards its clicks to the owning
 * ResultKeyboardController. One constructor takes the value from a target-face ring by index; the
 * other takes a fixed string.
 */
package cs.rcherz.view.result;

import static cs.java.lang.CSLang.empty;
import static cs.java.lang.CSLang.is;

import android.view.View;
import android.widget.Button;

import cs.android.viewbase.CSView;
import cs.rcherz.data.common.FormatRing;
import cs.rcherz.data.targetfaces.TargetFace;

public class ResultKeyboardKeyWidget extends CSView<Button> implements View.OnClickListener {
	private ResultKeyboardController _parent = null;
	private String _value;

	/**
	 * If the face has no ring at nr, the key is hidden, keeps a null value and gets no click
	 * listener.
	 */
	ResultKeyboardKeyWidget(ResultKeyboardController parent, int resId, TargetFace targetFace, int nr) {
		super(parent, resId);
		_parent = parent;

		FormatRing ring = targetFace.rings().at(nr);
		
		if (is(ring)) {
			_value = ring.value();
			
			this.asView().setText(value());
			this.asView().setOnClickListener(this);
		} else {
			hide();
		}
	}
	
	ResultKeyboardKeyWidget(ResultKeyboardController parent, int resId, String value) {
		super(parent, resId);
		_parent = parent;
		_value = value;
		// An empty value is labelled "C", while value() still returns the empty string.
		asView().setText((empty(_value)) ? "C" : value());
		asView().setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		_parent.onKeyClick(this);
	}
	
	public String value() {
		return _value;
	}
}
