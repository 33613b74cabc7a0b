/*
 * Draws a target face as concentric circles centred in this layout and maps a pixel distance from
 * that centre back to a ring value. The layout creates one inner widget on first request and hands
 * its onDraw to it. initialize must set a face on the widget before the first draw, because
 * drawing uses the paint and ring list stored there. A ring's radius scales its millimetre
 * diameter by a zoom computed from the first listed ring, so that ring's diameter spans the layout
 * width minus 80 pixels.
 */
package cs.rcherz.application.view.results.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cs.android.viewbase.CSView;
import cs.java.collections.CSList;
import cs.java.common.CSPoint;
import cs.rcherz.data.common.FormatRing;
import cs.rcherz.data.targetfaces.TargetFace;

import static cs.java.lang.CSLang.empty;
import static cs.java.lang.CSLang.error;
import static cs.java.lang.CSLang.exception;
import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.iterate;
import static cs.java.lang.CSLang.no;

public class ResultDetailTargetLayout extends FrameLayout {

	private ResultTargetWidget _widget;

	public ResultDetailTargetLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResultDetailTargetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResultDetailTargetLayout(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		widget().draw(canvas);
	}

	/**
	 * Creates the widget on first request and then keeps it, so the controller, the markers and
	 * onDraw all share one instance and one cached zoom.
	 */
	public ResultTargetWidget widget() {
		if(no(_widget)) {
			_widget = new ResultTargetWidget(this);
		}
		return _widget;
	}

	public class ResultTargetWidget extends CSView<FrameLayout> {

		private TargetFace _format;
		private Paint _paint;
		private float _zoom;

		public ResultTargetWidget(FrameLayout view) {
			super(view);
		}

		public CSPoint dartCenter() {
			return new CSPoint(width()/2, height()/2);
		}

		public void draw(Canvas canvas) {
			CSPoint center = dartCenter();
			// Rings are painted in list order, so each later ring covers the earlier ones and a
			// smaller ring listed after a larger one stays visible.
			for (FormatRing ring : rings()) {
				drawCircle(canvas, center.x(), center.y(), getRadius(ring), ring.fillColor(), ring.strokeColor());
			}
		}

		/**
		 * One Paint is reused: a filled pass is drawn first, then a 1.5 dp outline in the stroke
		 * colour on the same circle.
		 */
		private void drawCircle(Canvas canvas, float left, float top, float radius, String fillColor, String strokeColor) {
			//Draw Circle
			_paint.setStyle(Paint.Style.FILL);
			_paint.setColor(toColor(fillColor));
			canvas.drawCircle(left, top, radius, _paint);
			//Draw Stroke (Border)
			_paint.setStyle(Paint.Style.STROKE);
			_paint.setColor(toColor(strokeColor));
			_paint.setStrokeWidth(toPixel(1.5f));
			canvas.drawCircle(left, top, radius, _paint);
		}

		/**
		 * Example: width 480 and toPixel of the first diameter 200 give zoom (480-80)/200 = 2, so
		 * a ring whose diameter converts to 100 pixels gets radius 2*100/2 = 100.
		 */
		public float getRadius(FormatRing formatRing) {
			return zoom() * toPixel(formatRing.diameterMM()) / 2;
		}

		/**
		 * A distance outside every ring scores "M".
		 */
		public String getValueForDistance(double distance) {
			FormatRing ring = ringForDistance(distance);
			if(is(ring)) {
				return ring.value();
			}
			return "M";
		}

		public void initialize(TargetFace face) {
			_format = face;
			_paint = new Paint();
			_paint.setAntiAlias(true);
			_paint.setFilterBitmap(true);
		}

		/**
		 * Scans the rings from last to first and returns the first whose radius reaches the
		 * distance; a distance exactly on a ring's edge counts as inside that ring.
		 */
		private FormatRing ringForDistance(double distance) {
			for (FormatRing ring : iterate(_format.rings()).reverse()) {
				if(distance <= getRadius(ring)) {
					return ring;
				}
			}
			return null;
		}

		public CSList<FormatRing> rings() {
			return _format.rings();
		}

		/**
		 * Only these five names are known; any other name reports an error and is drawn in opaque
		 * green.
		 */
		private int toColor(String fillColor) {
			if("white".equals(fillColor)) { return 0xffffffff; }
			if("black".equals(fillColor)) { return 0xff000000; }
			if("blue".equals(fillColor)) { return 0xff0000ff; }
			if("red".equals(fillColor)) { return 0xffff0000; }
			if("yellow".equals(fillColor)) { return 0xffffff00; }
			error(exception("Color not found", fillColor));
			return 0xff00ff00;
		}

		/**
		 * Computed from the current width on the first call that finds the zoom empty, then
		 * reused, so later size changes do not rescale the rings.
		 */
		public float zoom() {
			if(empty(_zoom)) {
				_zoom = (width()-80) / toPixel(_format.rings().at(0).diameterMM());
			}
			return _zoom;
		}
	}
}
