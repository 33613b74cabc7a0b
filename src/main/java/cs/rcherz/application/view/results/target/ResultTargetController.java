/*
 * Screen controller for entering one end's arrows on a target face. The constructor inflates the
 * layout and passes the result, end and face to a ResultEditorController. onCreate sets up the
 * target widget, the magnifier and six picker and marker slots. Pickers must exist before the
 * markers initialize, because each marker takes its slot's picker and initializes it in turn.
 * Marker and picker events come back here: touches drive the magnifier, and each accepted change
 * fades it out and recalculates the end and result sums.
 */
package cs.rcherz.application.view.results.target;

import android.widget.LinearLayout;

import cs.java.callback.CSRunWith;
import cs.rcherz.application.R;
import cs.rcherz.application.view.results.ResultEditorController;
import cs.rcherz.data.results.Result;
import cs.rcherz.data.results.ResultArrow;
import cs.rcherz.data.results.ResultEnd;
import cs.rcherz.data.targetfaces.TargetFace;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.no;
import static cs.java.lang.CSLang.stringify;

public class ResultTargetController extends RcherzController {

	private ResultDetailTargetLayout _targetWidget;
	private TargetFace _targetFace;
	private ResultDetailTargetPickerView _picker1;
	private ResultDetailTargetPickerView _picker2;
	private ResultDetailTargetPickerView _picker3;
	private ResultDetailTargetPickerView _picker4;
	private ResultDetailTargetPickerView _picker5;
	private ResultDetailTargetPickerView _picker6;
	private Result _result;
	private ResultDetailTargetMagnifyView.MagnifyGlassWidget _magnifyGlass;
	private ResultEnd _end;

	public ResultTargetController(RcherzController parent, Result result, ResultEnd end, TargetFace targetFace) {
		super(parent.inView(), layout(R.layout.result_detail_target));
		_result = result;
		_targetFace = targetFace;
		_end = end;

		new ResultEditorController(this).initialize(_result, _end, _targetFace);
	}

	public ResultEnd end() {
		return _end;
	}

	/**
	 * Accepts every change and answers at once; callers still use the callback form.
	 */
	public void isValueAccepted(CSRunWith<Boolean> runner) {
		runner.run(true);
	}

	public void onArrowDown() {
		_magnifyGlass.show();
	}

	public void onArrowMove(float x, float y) {
		_magnifyGlass.setPan(x, y);
	}

	/**
	 * The end sum is recalculated before the label is set, because the label shows endSum.
	 */
	public void onArrowUpdateDone() {
		_magnifyGlass.fadeOut();
		_end.calculateSum(_targetFace);
		updateSumLabel();
		_result.calculateSum();
	}

	public TargetFace targetFace() {
		return _targetFace;
	}

	public ResultDetailTargetLayout.ResultTargetWidget targetWidget() {
		return _targetWidget.widget();
	}

	/**
	 * Slot n gets the arrow at index n-1. A slot without an arrow keeps a null picker, so its
	 * marker is hidden in initializeArrows.
	 */
	private void createPickers() {
		_picker6 = createPickerView(5, R.id.result_detail_dart_wheelframe6);
		_picker5 = createPickerView(4, R.id.result_detail_dart_wheelframe5);
		_picker4 = createPickerView(3, R.id.result_detail_dart_wheelframe4);
		_picker3 = createPickerView(2, R.id.result_detail_dart_wheelframe3);
		_picker2 = createPickerView(1, R.id.result_detail_dart_wheelframe2);
		_picker1 = createPickerView(0, R.id.result_detail_dart_wheelframe1);
	}

	/**
	 * When at gives no arrow for the index, the wheel frame is hidden and no picker is created.
	 */
	private ResultDetailTargetPickerView createPickerView(int arrowIndex, int frameWheel) {
		ResultArrow arrow = end().arrows().at(arrowIndex);
		if(no(arrow)) {
			hide(frameWheel);
			return null;
		}
		ResultDetailTargetPickerView picker = new ResultDetailTargetPickerView(this, arrow);
		getFrame(frameWheel).addView(picker.asView());
		return picker;
	}

	private void initializeArrows() {
		getView(R.id.result_detail_dart_arrow6, ResultTargetArrowView.class).initialize(this, _picker6);
		getView(R.id.result_detail_dart_arrow5, ResultTargetArrowView.class).initialize(this, _picker5);
		getView(R.id.result_detail_dart_arrow4, ResultTargetArrowView.class).initialize(this, _picker4);
		getView(R.id.result_detail_dart_arrow3, ResultTargetArrowView.class).initialize(this, _picker3);
		getView(R.id.result_detail_dart_arrow2, ResultTargetArrowView.class).initialize(this, _picker2);
		getView(R.id.result_detail_dart_arrow1, ResultTargetArrowView.class).initialize(this, _picker1);
	}

	private void updateSumLabel() {
		setText(R.id.result_detail_dart_sum, stringify(_end.endSum()));
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// The widget gets its face before the magnifier and markers use it; drawing and zoom need
		// the face.
		_targetWidget = findView(R.id.result_detail_target);
		_targetWidget.widget().initialize(_targetFace);
		ResultDetailTargetMagnifyView magnify = getView(R.id.result_detail_dart_magnify, ResultDetailTargetMagnifyView.class);
		_magnifyGlass = new ResultDetailTargetMagnifyView.MagnifyGlassWidget(magnify, _targetWidget);
		setPercentAspectWidth(_magnifyGlass.asView(), 40);
		updateSumLabel();
		createPickers();
		initializeArrows();
	}

	/**
	 * Copies the frame's current params and sets its height to the display width, making the
	 * target area square on each resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(findView(R.id.result_detail_dart_frame).getLayoutParams());
		param.height = getDisplayWidth();
		findView(R.id.result_detail_dart_frame).setLayoutParams(param);
	}
}
