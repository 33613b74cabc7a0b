/*
 * A draggable button that marks where one arrow landed on the target. On its first draw it hides
 * itself. A later callback moves it from its LinearLayout parent into the target layout, records
 * that spot as its start position, restores any saved arrow position and installs a touch handler.
 * Dragging moves it and pans the magnifier. On release, once the controller accepts, the score is
 * read from the marker's distance to the target centre, its position is stored, and the picker is
 * updated. The centre is kept in target pixels and applied as FrameLayout top and left margins.
 */
package cs.rcherz.application.view.results.target;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cs.android.viewbase.CSView;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.java.common.CSPoint;
import cs.rcherz.data.results.ResultArrow;

import static cs.java.lang.CSLang.doLater;
import static cs.java.lang.CSLang.empty;
import static cs.java.lang.CSLang.no;
import static cs.java.lang.CSMath.getDistance;

public class ResultTargetArrowView extends Button {

	/**
	 * The dp inset taken off half the button width to get the radius used for scoring.
	 */
	private static final int INSET = 17;
	private ResultArrow _arrow;
	private final CSView<ResultTargetArrowView> _widget = new CSView<ResultTargetArrowView>(this);
	/**
	 * Both radii are computed on first use, while empty, and then cached.
	 */
	private float _arrowViewRadius;
	private float _arrowRadius;
	private CSPoint _startPosition;
	private CSPoint _center;
	private ResultTargetController _targetController;
	private boolean firstDraw = true;
	private ResultDetailTargetPickerView _picker;

	public ResultTargetArrowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResultTargetArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout has already moved the view. The animation starts at the old offset and slides to
	 * zero over 100 ms, so the marker seems to travel from fromPosition.
	 */
	public void animateFromPosition(CSPoint fromPosition) {
		float fromX = center().x() - fromPosition.x();
		float fromY = center().y() - fromPosition.y();
		TranslateAnimation animate = new TranslateAnimation(-fromX, 0, -fromY, 0);
		animate.setDuration(100);
		startAnimation(animate);
	}

	public CSPoint center() {
		return _center;
	}

	public double centerDistance() {
		return getDistance(center(), canvas().dartCenter());
	}

	/**
	 * A slot with no picker has no arrow, so the view is hidden and left without setup. A GONE
	 * view is not drawn, so onFirstDraw never runs for it.
	 */
	public void initialize(ResultTargetController targetController, ResultDetailTargetPickerView picker) {
		if(no(picker)) {
			setVisibility(View.GONE);
			return;
		}
		_targetController = targetController;
		_picker = picker;
		_arrow = picker.getArrow();
		_picker.initialize(this);
	}

	public boolean isStartPosition() {
		return center().equals(startPosition());
	}

	/**
	 * Gravity is cleared so that the margins alone place the view, with its top-left at the centre
	 * minus the radius. The target is then invalidated so that it and the magnifier show the move.
	 */
	public void setCenter(float x, float y) {
		_center = new CSPoint(x, y);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
		layoutParams.gravity = Gravity.NO_GRAVITY;
		layoutParams.leftMargin = (int)(x-arrowViewRadius());
		layoutParams.topMargin = (int)(y-arrowViewRadius());
		setLayoutParams(layoutParams);
		targetWidget().asView().invalidate();
	}

	public void setCenter(CSPoint center) {
		setCenter(center.x(), center.y());
	}

	public CSPoint startPosition() {
		return _startPosition;
	}

	public ResultDetailTargetLayout.ResultTargetWidget targetWidget() {
		return _targetController.targetWidget();
	}

	/**
	 * Stores the offset from the centre in the same units as the ring diameters, as dp divided by
	 * zoom. Example: an offset of 100 pixels at density 2 is 50 dp, and with zoom 2 it is stored
	 * as 25. loadArrowPosition reverses this.
	 */
	public void updateArrowDataPosition() {
		_arrow.x((double) _widget.toDp(center().x() - canvas().dartCenter().x()) / targetWidget().zoom());
	 	_arrow.y((double) _widget.toDp(center().y() - canvas().dartCenter().y()) / targetWidget().zoom());
	}

	/**
	 * Example: width 100 and an inset of 17 pixels give 50-17 = 33.
	 */
	private float arrowValueRadius() {
		if(empty(_arrowRadius)) {
			_arrowRadius = arrowViewRadius() - _widget.toPixel((float) INSET);
		}
		return _arrowRadius;
	}

	private float arrowViewRadius() {
		if(empty(_arrowViewRadius)) {
			_arrowViewRadius = (getWidth() / 2);
		}
		return _arrowViewRadius;
	}

	private ResultDetailTargetLayout.ResultTargetWidget canvas() {
		return targetWidget();
	}

	/**
	 * The button's screen top-left plus its radius gives its centre. After the move into the
	 * target, that point is turned into target coordinates, so the marker stays where it was
	 * shown. This needs the original parent to be a LinearLayout.
	 */
	private void initializeStartPosition() {
		CSPoint topLeft = _widget.getLocationOnScreen();
		((LinearLayout)getParent()).removeView(this);
		targetWidget().asView().addView(this);
		_startPosition = setCenterFromScreen(topLeft.x() +arrowViewRadius(), topLeft.y()+arrowViewRadius());
	}

	/**
	 * An arrow that is not placed stays at its start spot.
	 */
	private void loadArrowPosition() {
		if(_arrow.isPlaced()) {
			setCenter(
					_widget.toPixel(_arrow.x().floatValue() * targetWidget().zoom()) + canvas().dartCenter().x(),
					_widget.toPixel(_arrow.y().floatValue() * targetWidget().zoom()) + canvas().dartCenter().y());
		}
	}

	private void onArrowDown(MotionEvent motionEvent) {
		_targetController.onArrowDown();
	}

	private void onArrowMove(MotionEvent e) {
		setCenterFromScreen(e.getRawX(), e.getRawY());
		_targetController.onArrowMove(e.getRawX(), e.getRawY());
	}

	/**
	 * When refused, the marker jumps back to the arrow's saved position.
	 */
	private void onArrowUp() {
		_targetController.isValueAccepted(new CSRunWith<Boolean>() {
			@Override
			public void run(Boolean value) {
				if(value) {
					onArrowUpAccepted();
				} else {
					loadArrowPosition();
				}
			}
		});
	}

	private void onFirstDraw() {
		initializeStartPosition();
		loadArrowPosition();
		_widget.show();
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Every action other than down and up counts as a move. Returning false lets the
				// button's own handling go on.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					onArrowDown(event);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					onArrowUp();
				} else {
					onArrowMove(event);
				}
				return false;
			}
		});
	}

	private void onArrowUpAccepted() {
		_arrow.value(canvas().getValueForDistance(valueDistancePX()));
		updateArrowDataPosition();
		_picker.setValue(_arrow.value());
		_targetController.onArrowUpdateDone();
	}

	/**
	 * Raw screen coordinates minus the target's screen top-left give the centre in target pixels.
	 */
	private CSPoint setCenterFromScreen(float rawX, float rawY) {
		CSPoint topLeft = targetWidget().getLocationOnScreen();
		CSPoint center = new CSPoint(rawX - (topLeft.x()), rawY - (topLeft.y()));
		setCenter(center.x(), center.y());
		return center;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The setup reparents the view, so it is deferred with doLater and not run inside this
		// draw. The view is hidden until then, and firstDraw ensures this happens once.
		if(firstDraw) {
			_widget.hide();
			doLater(new CSRun() {
				@Override
				public void run() {
					onFirstDraw();
				}
			});
			firstDraw = false;
		}
		super.onDraw(canvas);
	}

	/**
	 * Example: a centre distance of 120 with a value radius of 33 gives 87 pixels for the ring
	 * lookup, so a ring counts once the marker's inner circle reaches it.
	 */
	double valueDistancePX() {
		return centerDistance() - arrowValueRadius();
	}
}
