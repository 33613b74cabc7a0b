/*
 * Shows one in/out item: its two images side by side in a WebView, its name and date, and either
 * vote buttons or a vote chart. update redraws all of this from _item; it runs on resume and after
 * each successful vote, which loads the server's answer into the item. The WebView rebuilds its
 * HTML whenever its size changes so the images match its height. A double tap steps the zoom
 * relative to the scale recorded when the page last finished loading, and the next button asks the
 * parent list for the next unvoted item after _index.
 */
package cs.rcherz.application.view.inout;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.inout.InOutItem;
import cs.rcherz.view.main.RcherzController;

public class InOutDetailController extends RcherzController {
	private InOutController _inOut;
	private InOutItem _item;
	/**
	 * Position of _item in the parent list, the start point for finding the next unvoted item.
	 */
	private int _index;
	/**
	 * Scale read after each page load; a double tap zooms in when the view is at or below it and
	 * zooms out otherwise.
	 */
	private float _initialScale;
	private WebView _webView;

	public InOutDetailController(InOutController parent, InOutItem item, int index) {
		super(parent.inView(), layout(R.layout.inout_detail));
		_inOut = parent;
		_item = item;
		_index = index;
		menu(R.id.menu_add).onClick(() -> new InOutAddController(this, _inOut).show());
	}
	@Override
	protected void onCreate() {
		super.onCreate();
		// Opens a new detail screen rather than reusing this one.
		view(R.id.inoutdetail_button_next).onClick(view -> _inOut.showNextUnVotedDetail(_index));
		view(R.id.inoutdetail_buttonin).onClick(view -> sendVote(true));
		view(R.id.inoutdetail_buttonout).onClick(view -> sendVote(false));
		createWebView();
	}
	private void sendVote(boolean value) {
		response(AppModel.model().server().sendVote(_item, value)).onSuccess((data) -> {
			// _item is the object the list handed in, so loading the reply into it also gives the
			// list the new vote state.
			_item.load(data.item());
			update();
		});
	}
	private void createWebView() {
		GestureDetector gestureDetector = new GestureDetector(context(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// step the zoom in or out over several frames
				if (_webView.getScale() <= _initialScale) {
					_webView.zoomIn();
					// Four zoom steps in all, each 250 ms after the previous one.
					CSLang.doLater(250, () -> {
						_webView.zoomIn();
						CSLang.doLater(250, () -> {
							_webView.zoomIn();
							CSLang.doLater(250, () -> {
								_webView.zoomIn();
							});
						});
					});
				} else {
					_webView.zoomOut();
					CSLang.doLater(250, () -> {
						_webView.zoomOut();
						CSLang.doLater(250, () -> {
							_webView.zoomOut();
							CSLang.doLater(250, () -> {
								_webView.zoomOut();
							});
						});
					});
				}
				return true;
			}
		});
		getFrame(R.id.inoutdetail_images_pager).addView(_webView = new WebView(context()) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Double taps are consumed by the detector; other touches fall through to normal
				// WebView handling, which keeps pinch and scroll working.
				return gestureDetector.onTouchEvent(event) ? true : super.onTouchEvent(event);
			}
			@Override
			protected void onSizeChanged(int w, int h, int ow, int oh) {
				super.onSizeChanged(w, h, ow, oh);
				// Rebuilds the page with the new height so each image fills the view vertically.
				loadInOutImages(h);
			}
		});
		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Taken after every load, including reloads from size changes and from update.
				_initialScale = _webView.getScale();
			}
		});
		_webView.getSettings().setSupportZoom(true);
		_webView.getSettings().setBuiltInZoomControls(true);
	}
	void update() {
		setText(R.id.inoutdetail_label_name, _item.personName());
		setText(R.id.inoutdetail_label_date, AppModel.model().server().dateTimeToDate(_item.date()));
		// Uses the current WebView height, which is 0 before layout; onSizeChanged reloads with
		// the real height once it is known.
		loadInOutImages(_webView.getHeight());
		show(_item.voted(), R.id.inoutdetail_chartview);
		show(!_item.voted(), R.id.inoutdetail_buttonsview);
		// The next button is hidden when no other item in the list is unvoted.
		show(CSLang.is(_inOut.findNextUnVotedItem(_index)), R.id.inoutdetail_button_next);
		if (_item.voted()) {
			updateChartDisplay();
		}
	}
	void loadInOutImages(int imageHeight) {
		String html = "";
		// The viewport starts the page at scale 0.7 and lets the user zoom up to 3.0.
		html += "<html><head><meta name=\"viewport\" content=\"user-scalable=yes,initial-scale=0.7,minimum-scale=0.7,maximum-scale=3.0\" ></head>";
		html += "<body>";
		html += "<table><tr><td>";
		html += "<img height=\"" + imageHeight + "px" + "\" src=\"" + _item.image1URL() + "\">";
		html += "</td><td>";
		html += "<img height=\"" + imageHeight + "px" + "\" src=\"" + _item.image2URL() + "\">";
		html += "</td></tr></table>";
		html += "</body>";
		html += "</html>";
		_webView.loadData(html, "text/html", null);
	}
	void updateChartDisplay() {
		// Bar widths are twice the vote counts: 15 in-votes and 40 out-votes give widths 30 and
		// 80.
		view(R.id.inoutdetail_chartin).width(_item.votedInCount() * 2);
		view(R.id.inoutdetail_chartin_label).text(R.string.inoutdetail_label_voted, _item.votedInCount());
		view(R.id.inoutdetail_chartout).width(_item.votedOutCount() * 2);
		view(R.id.inoutdetail_chartout_label).text(R.string.inoutdetail_label_voted, _item.votedOutCount());
	}
	@Override
	public void onResume() {
		super.onResume();
		update();
	}
}
