/*
 * Passes every touch on the widget's view through a GestureDetector and turns a fling that is
 * mostly horizontal and at least MIN_DISTANCE pixels long into a call to onLeftToRightSwipe or
 * onRightToLeftSwipe, which subclasses override.
 */
package cs.android.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cs.android.viewbase.CSView;

/**
 * Reports horizontal swipes on a view.
 */
public class CSSwipeDetector
{
    private static final int MIN_DISTANCE = 100;

    public CSSwipeDetector(CSView<View> widget)
    {
        View view = widget.asView();
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent event)
            {
                // Claiming the down event keeps the detector receiving the rest of the gesture, so
                // it can report the fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
            {
                float distance = end.getX() - start.getX();
                // For example, a fling 150 across and 200 down is mostly vertical and is rejected,
                // and one 80 across is below the minimum.
                if (Math.abs(distance) < MIN_DISTANCE || Math.abs(distance) < Math.abs(end.getY() - start.getY())) return false;
                if (distance > 0) onLeftToRightSwipe(view);
                else onRightToLeftSwipe(view);
                return true;
            }
        });
        view.setOnTouchListener((touched, event) -> detector.onTouchEvent(event));
    }

    public void onLeftToRightSwipe(View view)
    {
    }

    public void onRightToLeftSwipe(View view)
    {
    }
}
