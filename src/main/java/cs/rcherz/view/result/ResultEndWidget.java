/*
 * Shows one scored end of a result as a row: its one-based number, its end sum and one child view
 * per arrow value, all read from the ResultEnd passed in. The constructor stores the day,
 * distance, end and index and then fills the row through loadValues. onEditFinished tells the end
 * that editing finished and rebuilds the row so it shows the end's current arrows and sum.
 */
package cs.rcherz.view.result;

import android.view.View;

import cs.android.CSContextInterface;
import cs.android.viewbase.CSView;
import cs.java.lang.CSLang;
import cs.rcherz.R;
import cs.rcherz.data.results.ResultArrow;
import cs.rcherz.data.results.ResultDay;
import cs.rcherz.data.results.ResultDistance;
import cs.rcherz.data.results.ResultEnd;

public class ResultEndWidget extends CSView<View>{
	private ResultDistance _distance = null;
	private ResultEnd _end = null;
	private ResultDay _day = null;
	private int _index = 0;
	
	public ResultDay day() {
		return _day;
	}
	public ResultDistance distance() {
		return _distance;
	}
	public ResultEnd end() {
		return _end;
	}
	public ResultEndWidget(CSContextInterface context, ResultDay day, ResultDistance distance, ResultEnd end, int index) {
		super(context, layout(R.layout.result_distance_end));
		
		_day = day;
		_distance = distance;
		_end = end;
		_index = index;
		
		loadValues();
	}
	
	/**
	 * The arrow container is emptied before reloading because loadValues only appends one child
	 * per arrow; without the clear, a second call would show every arrow twice.
	 */
	public void onEditFinished() {
		_end.onEditFinished();
		linearLayout(R.id.result_distance_ends).removeAllViews();
		loadValues();
	}
	
	private void loadValues() {
		// The stored index is zero-based while the label is one-based, so index 0 shows "1".
		setText(R.id.result_distance_end_num, CSLang.stringify(_index+1));
		setText(R.id.result_detail_distance_end_sum, CSLang.stringify(_end.endSum()));

		for (ResultArrow a : _end.arrows()) {
			viewAsChildOf(R.id.result_distance_ends, layout(R.layout.result_arrow)).text(a.value());
		}
	}
}
