/*
 * Wraps a number-picker wheel that sets the score of one arrow and keeps it in step with that
 * arrow's marker on the target. The items are a blank entry, then the ring values from last ring
 * to first, then "M". Index 0 means unset, and index 1 is the ring drawn at the centre. The marker
 * view calls initialize before use, which reads the face and builds the items. When the wheel
 * changes and the controller accepts, a marker that was already placed moves into the chosen ring
 * with an animation. The arrow's value and stored position are then updated. A refusal rolls the
 * wheel back to the stored value.
 */
package cs.rcherz.application.view.results.target;

import android.view.View;
import android.widget.NumberPicker;

import cs.android.viewbase.CSView;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;
import cs.java.common.CSPoint;
import cs.rcherz.data.common.FormatRing;
import cs.rcherz.data.results.ResultArrow;
import cs.rcherz.data.targetfaces.TargetFace;
import cs.rcherz.view.common.PickerWidgetNumberPicker;

import static cs.java.lang.CSLang.iterate;
import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSMath.getDistance;

public class ResultDetailTargetPickerView extends CSView<View> {

	/**
	 * The position of each entry equals its picker index; the position helpers below depend on
	 * this.
	 */
	private CSList<String> _items;

	private ResultArrow _arrow;
	private ResultTargetArrowView _arrowView;
	private PickerWidgetNumberPicker _pickerWidget;
	private TargetFace _targetFace;
	private ResultTargetController _targetController;

	public ResultDetailTargetPickerView(ResultTargetController activity, ResultArrow arrow) {
		super(activity);
		_pickerWidget = new PickerWidgetNumberPicker(this);
		setView(_pickerWidget.asView());
		_targetController = activity;
		_arrow = arrow;
		_pickerWidget.setOnChanged(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, final int oldVal, final int newVal) {
				// Acceptance comes back through a callback. When it is refused, the wheel is reset
				// to the arrow's stored value.
				_targetController.isValueAccepted(new CSRunWith<Boolean>() {
					@Override
					public void run(Boolean accepted) {
						if(accepted) {
							onPickerWidgetValueChangedAccepted(newVal);
						} else {
							setValue(_arrow.value());
						}
					}
				});
			}
		});
	}

	public ResultArrow getArrow() {
		return _arrow;
	}

	public void initialize(ResultTargetArrowView arrowView) {
		_arrowView = arrowView;
		_targetFace = _targetController.targetFace();
		createItems();
		setValue(_arrow.value());
	}

	/**
	 * A marker still at its start spot is not moved; only the value changes. Index 0 sends the
	 * marker back and clears the arrow, and index 1 puts it at the exact centre.
	 */
	private void onPickerWidgetValueChangedAccepted(int index) {
		if(!_arrowView.isStartPosition()) {
			CSPoint current = _arrowView.center();
			if(index == 0) {
				_arrowView.setCenter(_arrowView.startPosition());
			} else if(index == 1) {
				_arrowView.setCenter(canvas().dartCenter());
			} else {
				moveArrowToPositionFor(index);
			}
			_arrowView.animateFromPosition(current);
			if(index == 0) {
				_arrow.reset();
			} else {
				_arrowView.updateArrowDataPosition();
			}
		}
		// The value is written after the position, so that reset at index 0 does not wipe the
		// blank value.
		_arrow.value(_items.get(index));
		_targetController.onArrowUpdateDone();
	}

	public void setValue(String value) {
		_pickerWidget.setValue(_items.index(value));
	}

	public ResultDetailTargetLayout.ResultTargetWidget canvas() {
		return _targetController.targetWidget();
	}

	/**
	 * Example: rings listed r0, r1, r2 give the items [" ", r2.value, r1.value, r0.value, "M"].
	 */
	private void createItems() {
		_items = list(" ");
		for (FormatRing ring : iterate(_targetFace.rings()).reverse()) {
			_items.add(ring.value());
		}
		_items.add("M");
		_pickerWidget.setItems(_items);
	}

	/**
	 * Aims at the middle of the band for item i, which is its inner edge plus half the gap to the
	 * next edge. "M" has no outer edge, so the aim is 15 pixels past the first ring's radius.
	 */
	private float getCenterDistanceForRingIndex(int i) {
		float outerD = getRingRadius(i);
		float innerD = isLastIndex(i) ? 15 :
				((getRingRadius(i+1)-outerD)/2);
		return outerD + innerD;
	}

	/**
	 * Returns the radius of the ring shown at item i-1, which is the inner edge of item i's band.
	 * With three rings, i=2 reads rings.at(2), the ring at item 1, and the last index 4 reads
	 * rings.at(0).
	 */
	private float getRingRadius(int i) {
		return _targetController.targetWidget()
				.getRadius(_targetFace.rings().at(_targetFace.rings().size() -(i-1)));
	}

	private boolean isLastIndex(int i) {
		return i == ((_items.size()-1));
	}

	/**
	 * Steps the marker along the line through from and its current centre, one third of a pixel
	 * per step, until its distance to the target centre crosses the wanted distance. dir sets
	 * whether a step away from from increases or decreases that distance. The final overshoot is
	 * under one step.
	 */
	private void moveArrowToDistance(double distance, CSPoint from, int dir) {
		float realDistance = getDistance(from, _arrowView.center());
		float moveCenterX = (float) ((from.x() - _arrowView.center().x()) / realDistance) / 3 * dir;
		float moveCenterY = (float)((from.y() - _arrowView.center().y()) / realDistance) / 3 * dir;
		if(distance > _arrowView.centerDistance()) {
			while (distance > _arrowView.centerDistance()) {
				_arrowView.setCenter(new CSPoint(
						_arrowView.center().x() - moveCenterX,
						_arrowView.center().y() - moveCenterY));
			}
		} else {
			while(distance < _arrowView.centerDistance()) {
				_arrowView.setCenter(new CSPoint(
						_arrowView.center().x() + moveCenterX,
						_arrowView.center().y() + moveCenterY));
			}
		}
	}

	private void moveArrowToPositionFor(int index) {
		double distance = getCenterDistanceForRingIndex(index);

		// At the exact centre the direction from the centre is undefined, since the step would
		// divide by a zero distance. So the marker moves along the line toward its start spot
		// instead.
		if(_arrowView.center().equals(canvas().dartCenter())) {
			moveArrowToDistance(distance, _arrowView.startPosition(), -1);
		} else {
			moveArrowToDistance(distance, canvas().dartCenter(), 1);
		}
	}
}
