/*
 * Shows an enlarged part of the target layout while an arrow marker is dragged. The widget
 * attaches itself to its view so that the view's onDraw forwards to it, and it starts hidden.
 * setPan turns a raw screen point into target-local coordinates and picks a source rectangle
 * centred there that is 1/zoom the magnifier's size. onDraw renders the whole target, with the
 * markers placed inside it, into an offscreen bitmap and scales that rectangle up to fill the
 * magnifier.
 */
package cs.rcherz.application.view.results.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cs.android.viewbase.CSView;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.no;

public class ResultDetailTargetMagnifyView extends View {

	/**
	 * Set by the MagnifyGlassWidget constructor; until then the view draws only its default
	 * content.
	 */
	MagnifyGlassWidget widget;

	public ResultDetailTargetMagnifyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResultDetailTargetMagnifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResultDetailTargetMagnifyView(Context context) {
		super(context);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(is(widget)) {
			widget.onDraw(canvas);
		}
	}

	public static class MagnifyGlassWidget extends CSView<ResultDetailTargetMagnifyView> {

		private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private Rect srcRectangle = new Rect();
		private Rect destRectangle = new Rect();
		private Path maskPath = new Path();
		private int panX, panY;
		/**
		 * Example: a magnifier 350 pixels wide copies a source strip 350/1.75 = 200 pixels wide.
		 */
		private float zoom = 1.75f;
		private ResultDetailTargetLayout dartView;
		private Bitmap _dartBitmap;
		private Canvas _dartCanvas;

		public MagnifyGlassWidget(ResultDetailTargetMagnifyView view, ResultDetailTargetLayout dartView) {
			super(view);
			asView().widget = this;
			this.dartView = dartView;
			dartView.setDrawingCacheEnabled(true);
			hide();
		}

		/**
		 * Example: target at screen (0, 300) and touch at (150, 500) give pan (150, 200), and the
		 * source rectangle is built around that point.
		 */
		public void setPan(float x, float y) {
			dartView.getLocationOnScreen(locationOnScreen);
			panX = (int) (x - locationOnScreen[0]);
			panY = (int) (y - locationOnScreen[1]);
			srcRectangle.set((int) getSrcLeft(), (int) getSrcTop(), (int) getSrcRight(), (int) getSrcBottom());
			asView().invalidate();
		}

		float getSrcBottom() {
			return panY + (height()/2/zoom);
		}

		float getSrcLeft() {
			return panX - ((width()/2)/zoom);
		}

		float getSrcRight() {
			return panX + ((width()/2)/zoom);
		}

		float getSrcTop() {
			return panY - (height()/2/zoom);
		}

		/**
		 * Reused buffer for getLocationOnScreen, so no array is allocated on each move event.
		 */
		private int[] locationOnScreen = new int[2];

		void onDraw(Canvas canvas) {
			// The rectangle, path and bitmap are built on the first draw, when the sizes are read,
			// and are kept for later draws.
			if(destRectangle.isEmpty()) {
				destRectangle.set(0, 0, width(), height());
			}
			if(maskPath.isEmpty()) {
				maskPath.addCircle(width()/2, height()/2, width()/2, Path.Direction.CW);
			}

			if(no(_dartBitmap)) {
				_dartBitmap = Bitmap.createBitmap(dartView.getWidth(), dartView.getHeight(), Bitmap.Config.ARGB_8888);
				_dartCanvas = new Canvas(_dartBitmap);
			}
			// The target is redrawn on every frame, so the copied area shows the markers where
			// they are now.
			dartView.draw(_dartCanvas);
			// Areas that the source rectangle does not cover stay white.
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(_dartBitmap, srcRectangle, destRectangle, paint);
		}
	}
}
