/*
 * Gives list rows a swipe-revealed action button and keeps at most one row's button visible at a
 * time. A right-to-left swipe fades the button in on that row and hides the one shown before. A
 * left-to-right swipe, a pause or a list scroll hides it. Tapping a row first hides any visible
 * button, and runs the row's onclick only if nothing was hidden.
 */
package cs.rcherz.application.view.wall;

import android.view.View;

import cs.android.touch.CSSwipeDetector;
import cs.android.viewbase.CSView;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.java.lang.CSLang;

public class ActionItemButtonController extends CSViewController {

    final int _buttonID;

    public ActionItemButtonController(CSViewController parent, int buttonId) {
        super(parent);
        this._buttonID = buttonId;
    }

    public CSView<View> initializeRowView(CSView<View> widget) {
        return initializeRowView(widget, null, true);
    }

    public CSView<View> initializeRowView(CSView<View> widget, boolean isExpandable) {
        return initializeRowView(widget, null, isExpandable);
    }

    public CSView<View> initializeRowView(CSView<View> widget, CSRunWith<Void> onclick) {
        return initializeRowView(widget, onclick, true);
    }

    public CSView<View> initializeRowView(CSView<View> widget, CSRunWith<Void> onclick, boolean isExpandable) {

        if (isExpandable) {
            new CSSwipeDetector(widget) {
                @Override
                public void onLeftToRightSwipe(View view) {
                    super.onLeftToRightSwipe(view);
                    hideDelete();
                }

                @Override
                public void onRightToLeftSwipe(View view) {
                    super.onRightToLeftSwipe(view);
                    presentWidget(widget);
                }
            };
        }
        widget.onClick((v) -> {
            // Because hideDelete runs first, a tap that closes an open button is used up and does
            // not also trigger the row action.
            if (!hideDelete() && CSLang.set(onclick)) {
                onclick.run(null);
            }
        });
        return widget;
    }

    public void onListViewScroll() {
        // For two seconds after a button appears, scrolling leaves it visible, so a scroll right
        // after the reveal does not hide it again.
        if (_showingButton) {
            return;
        }
        hideDelete();
    }

    protected CSView<View> _visibleDeleteButtonView;
    protected boolean _showingButton;

    boolean hideDelete() {
        if (CSLang.is(_visibleDeleteButtonView)) {
            _visibleDeleteButtonView.fadeOut(_buttonID);
            _visibleDeleteButtonView = null;
            return true;
        }
        return false;
    }

    void presentWidget(CSView<View> widget) {
        // A swipe on the row that already shows its button does nothing and does not restart the
        // timer.
        if (_visibleDeleteButtonView == widget) {
            return;
        }
        hideDelete();
        _showingButton = true;

        // Keep the button from being hidden by scrolling for a short while
        CSLang.doLater(2000, new CSRun() {
            @Override
            public void run() {
                _showingButton = false;
            }
        });
        widget.fadeIn(_buttonID);

        _visibleDeleteButtonView = widget;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideDelete();
    }
}
