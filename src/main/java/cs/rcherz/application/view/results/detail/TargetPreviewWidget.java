/*
 * Square-ish target preview for one distance, with a magnifying glass that appears while the user
 * holds a finger on it. initialize adds the preview to a parent list, sets up the target face and
 * defers placing one arrow marker for each placed arrow. A touch-down schedules the magnifier
 * after 200 ms, moves pan it while it is visible, and any other action cancels the pending show
 * and fades it out.
 */
package cs.rcherz.application.view.results.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cs.android.lang.CSDoLater;
import cs.android.viewbase.CSView;
import cs.android.viewbase.CSViewController;
import cs.rcherz.application.R;
import cs.rcherz.application.view.results.target.ResultDetailTargetLayout;
import cs.rcherz.application.view.results.target.ResultDetailTargetMagnifyView;
import cs.rcherz.data.results.ResultArrow;
import cs.rcherz.data.results.ResultDistance;
import cs.rcherz.data.results.ResultEnd;
import cs.rcherz.data.targetfaces.TargetFace;

import static cs.java.lang.CSLang.doLater;

public class TargetPreviewWidget extends CSView<FrameLayout> implements View.OnTouchListener{
    private ResultDetailTargetMagnifyView.MagnifyGlassWidget _magnifyGlass;
    /**
     * Holds the pending magnifier show, so that a later touch action can cancel it.
     */
    protected CSDoLater _delayDown;
    private ResultDistance _distance;
    private ResultDetailTargetLayout.ResultTargetWidget _targetWidget;

    public TargetPreviewWidget(CSViewController parent) {
        super(parent, layout(R.layout.result_target_preview));
        CSView<FrameLayout> targetView = view(R.id.result_target_preview_target);
        _targetWidget = ((ResultDetailTargetLayout)targetView.asView()).widget();
        _magnifyGlass = new ResultDetailTargetMagnifyView.MagnifyGlassWidget(
                (ResultDetailTargetMagnifyView) view(R.id.result_target_preview_dart_magnify).asView(),
                (ResultDetailTargetLayout)targetView.asView());
        // The magnifier's size is set to 50 percent of the width.
        setPercentAspectWidth(_magnifyGlass.asView(), 50);
        asView().setOnTouchListener(this);
    }

    public TargetPreviewWidget initialize(CSView<LinearLayout> parent, ResultDistance distance,
                                 TargetFace face){
        _distance = distance;
        // The height is the display width minus 10, so the target gets a nearly square area the
        // width of the screen.
        parent.add(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getDisplayWidth() - 10));
        _targetWidget.initialize(face);
        // Arrow markers are placed in a later step, after the face has been initialized, because
        // their positions read the target's zoom and dart centre.
        doLater(this::addArrows);
        return this;
    }

    private void addArrows() {
        for(ResultEnd end : _distance.ends()) {
            for(ResultArrow arrow : end.arrows()){
                // Arrows without a position are skipped.
                if(arrow.isPlaced()){
                    TargetPreviewArrowWidget arrowWidget =
                            new TargetPreviewArrowWidget(this);
                    _targetWidget.add(arrowWidget,
                        new FrameLayout.LayoutParams(toPixelInt(40f), toPixelInt(40f)));
                    arrowWidget.initialize(_targetWidget, arrow);
                }
            }
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // The event is recycled after dispatch, so its position is read now.
            final float x = event.getRawX(), y = event.getRawY();
            // show the magnifier only after the finger rests for a moment
            _delayDown = doLater(200, () -> {
                        _magnifyGlass.show();
                        // The pan is set one step after the glass is shown, so it applies to the
                        // glass once it is visible.
                        doLater(() ->
                                _magnifyGlass.setPan(x, y));
                    }
            );
        } else if(event.getAction() == MotionEvent.ACTION_MOVE
            && _magnifyGlass.isVisible()) {
                _magnifyGlass.setPan(event.getRawX(), event.getRawY());
            // After a drag starts with the magnifier showing, the parent is asked not to
            // intercept, so a scrolling container does not take over the gesture.
            asView().requestDisallowInterceptTouchEvent(true);
        } else {
            // Up, cancel and any other action land here, and cancelling _delayDown stops the
            // magnifier from showing if the finger was lifted before 200 ms.
            _delayDown.stop();
            if(_magnifyGlass.isVisible()) {
                _magnifyGlass.fadeOut();
            }
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

}
