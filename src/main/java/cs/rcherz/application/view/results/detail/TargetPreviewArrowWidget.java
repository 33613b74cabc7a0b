/*
 * Button that marks one arrow hit on a target preview. It is not clickable and serves only as a
 * marker. Its position is worked out from the arrow's coordinates, the target's zoom and the dart
 * centre, then applied as left and top margins.
 */
package cs.rcherz.application.view.results.detail;

import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import cs.android.CSContextInterface;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.view.results.target.ResultDetailTargetLayout;
import cs.rcherz.data.results.ResultArrow;

import static cs.java.lang.CSLang.empty;

public class TargetPreviewArrowWidget extends CSView<Button> {

    private int _arrowViewRadius;

    public TargetPreviewArrowWidget(CSContextInterface parent) {
        super(new Button(parent.context()));
        asView().setBackgroundResource(R.drawable.button_arrow_selector);
        asView().setClickable(false);
    }

    /**
     * The radius is half the laid-out width and is cached once it is set; e.g. a 40-pixel-wide
     * button gives 20. It needs layout params, so it only works after the widget has been added to
     * the target.
     */
    private float arrowViewRadius() {
        if (empty(_arrowViewRadius)) {
            _arrowViewRadius = getLayoutWidth() / 2;
        }
        return _arrowViewRadius;
    }

    public void initialize(final ResultDetailTargetLayout.ResultTargetWidget target,
                           final ResultArrow arrow) {
        // Arrow coordinates are scaled by the target zoom, converted to pixels and then offset
        // from the dart centre.
        double x = (toPixel(arrow.x() * target.zoom())) + target.dartCenter().x();
        double y = (toPixel(arrow.y() * target.zoom())) + target.dartCenter().y();
        setCenter(x, y);
    }

    public void setCenter(final double x, final double y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) asView().getLayoutParams();
        // Gravity is cleared so that the margins alone place the view, and the radius is
        // subtracted so the button's centre sits on the point.
        params.gravity = Gravity.NO_GRAVITY;
        params.leftMargin = (int) (x - arrowViewRadius());
        params.topMargin = (int) (y - arrowViewRadius());
        asView().setLayoutParams(params);
    }
}
