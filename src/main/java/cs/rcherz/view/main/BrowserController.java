/*
 * Shows a URL in an embedded WebView with back, forward, stop, reload and open-externally buttons.
 * onCreate builds the WebView, wires its clients to the buttons and a progress indicator, and
 * loads the URL. The resume, pause and destroy hooks pass the lifecycle on to the WebView.
 * BrowserActivity runs the same controller as a separate activity, reading the URL from the
 * BROWSER_URL intent extra.
 */
package cs.rcherz.view.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cs.android.viewbase.CSActivityBase;
import cs.android.viewbase.CSInViewController;
import cs.android.viewbase.CSViewController;
import cs.rcherz.R;

import static cs.java.lang.CSLang.alert;
import static cs.java.lang.CSLang.is;

public class BrowserController extends RcherzController {

    /**
     * Intent extra key that BrowserActivity reads to get the URL it opens.
     */
    public static final String BROWSER_URL = "browser_url";
    private final String _url;
    /**
     * Created in onCreate and set to null in onDestroy, so the lifecycle hooks check it before
     * use.
     */
    private WebView _web;

    public BrowserController(CSInViewController inController, String url) {
        super(inController, layout(R.layout.external_browser));

        _url = url;
    }

    public BrowserController(Activity activity, String url) {
        super(activity, layout(R.layout.external_browser));
        _url = url;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The WebView is created in code and added to the frame, and that frame is where onDestroy
        // removes it from.
        getFrame(R.id.browser_web_frame).addView(_web = new WebView(activity()));
        // Together with wide viewport, pages start zoomed out to fit the screen width.
        _web.getSettings().setLoadWithOverviewMode(true);
        _web.getSettings().setUseWideViewPort(true);
        _web.getSettings().setJavaScriptEnabled(true);

        _web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every load error is shown to the user with its code, description and URL.
                alert(errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Back and forward availability changes as pages load, so the buttons are
                // refreshed on each resource load.
                updateButtons();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // When a load ends, stop is hidden and reload is shown; onPageStarted does the
                // reverse.
                view(R.id.browser_stop).gone(true);
                view(R.id.browser_reload).gone(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view(R.id.browser_stop).gone(false);
                view(R.id.browser_reload).gone(true);
            }
        });

        _web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress above 50 hides the indicator: 30 keeps it showing, 60 hides it.
                if (progress > 50) {
                    hideProgress();
                } else {
                    showProgress();
                }
            }
        });


        // Stop and reload both stay hidden until the first page event.
        view(R.id.browser_stop).gone(true);
        view(R.id.browser_reload).gone(true);
        view(R.id.browser_back).onClick(v -> _web.goBack());
        view(R.id.browser_forward).onClick(v -> _web.goForward());
        view(R.id.browser_stop).onClick(v -> _web.stopLoading());
        view(R.id.browser_reload).onClick(v -> {
            _web.stopLoading();
            _web.reload();
        });
        // Opens the original URL outside the app, not the page currently shown.
        view(R.id.browser_open).onClick(v -> startActivityForUri(Uri.parse(_url), null));

        updateButtons();

        // The cache and history are cleared before loading, so back starts empty after a reload.
        reload();
    }

    public void reload() {
        _web.clearCache(true);
        _web.clearHistory();
        _web.loadUrl(_url);
    }

    private void updateButtons() {
        view(R.id.browser_back).gone(!_web.canGoBack());
        view(R.id.browser_forward).gone(!_web.canGoForward());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (is(_web)) {
            _web.resumeTimers();
            _web.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (is(_web)) {
            _web.pauseTimers();
            _web.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its frame before it is destroyed; the null check covers a
        // frame that cannot be found.
        if (is(getFrame(R.id.browser_web_frame))) {
            getFrame(R.id.browser_web_frame).removeView(_web);
        }
        _web.removeAllViews();
        _web.destroy();
        // Clearing the field makes the resume and pause guards skip the destroyed WebView.
        _web = null;
        super.onDestroy();
    }

    public static class BrowserActivity extends CSActivityBase {
        @Override
        public CSViewController invoke() {
            // Builds the controller for this activity from the BROWSER_URL extra of the launching
            // intent.
            return new BrowserController(this, getIntent().getStringExtra(BROWSER_URL));
        }
    }
}
