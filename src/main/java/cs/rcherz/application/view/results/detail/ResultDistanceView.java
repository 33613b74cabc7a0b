/*
 * View block for one distance of one day of a result. It shows the distance's sum, a "day:
 * distance" title and one fixed-height row per end. A row opens the end editor on click only when
 * the result is unlocked and belongs to the current user.
 */
package cs.rcherz.application.view.results.detail;

import android.view.View;
import android.view.ViewGroup;

import cs.android.viewbase.CSView;
import cs.java.collections.CSIteration;
import cs.rcherz.application.R;
import cs.rcherz.application.view.results.ResultEditorController;
import cs.rcherz.data.results.Result;
import cs.rcherz.data.results.ResultDay;
import cs.rcherz.data.results.ResultDistance;
import cs.rcherz.data.results.ResultEnd;
import cs.rcherz.data.targetfaces.TargetFace;
import cs.rcherz.view.main.RcherzController;
import cs.rcherz.view.result.ResultEndWidget;

import static cs.java.lang.CSLang.iterate;
import static cs.rcherz.application.model.AppModel.model;

public class ResultDistanceView extends CSView<View> {
    private RcherzController _parent;
    private ResultDay _day;
    private ResultDistance _distance;
    private TargetFace _face;
    private Result _result;

    public ResultDistanceView(final RcherzController parent, final ResultDay day,
                              final Result result, final ResultDistance distance,
                              final TargetFace face) {
        super(parent, layout(R.layout.result_distance));
        _parent = parent;
        _day = day;
        _result = result;
        _distance = distance;
        _face = face;
        initialize();
    }

    private void initialize() {
        // The sum is turned into text by concatenation with an empty string.
        view(R.id.result_distance_sum).text("" + _distance.sum());
        view(R.id.result_distance_name).text(_day.name() + ": " + _distance.typeName());
        // An iteration is used instead of a plain loop so that each end widget gets its position
        // within the distance.
        CSIteration<ResultEnd> ite = iterate(_distance.ends());
        for (final ResultEnd end : ite) {
            ResultEndWidget view = new ResultEndWidget(this, _day, _distance, end, ite.index());
            // Rows of locked results and of other users' results get no click listener, so they
            // are read-only.
            if (!_result.isLocked() && model().server().isMe(_result.userId())) {
                view.onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResultEditorController.show(_parent,
                                _result, end, _face);
                    }
                });
            }
            // Each end row fills the width, and its height comes from the
            // rcherz_result_distance_end_height dimension.
            viewGroup(R.id.result_distance_ends).addView(view.asView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            dimension(R.dimen.rcherz_result_distance_end_height)));
        }
    }
}
