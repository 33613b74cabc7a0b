/*
 * Inflates the html_view layout, sets the title and loads the given HTML into its WebView.
 */
package cs.rcherz.view.form;

import cs.android.viewbase.CSInViewController;
import cs.rcherz.R;
import cs.rcherz.view.main.RcherzController;

/**
 * Shows an HTML section of a form under its title.
 */
public class HTMLViewController extends RcherzController
{
    public HTMLViewController(CSInViewController inView, String title, String html)
    {
        super(inView, layout(R.layout.html_view));
        view(R.id.html_view_title).text(title);
        // A null base URL leaves relative links in the HTML nothing to resolve against.
        getWebView(R.id.html_view_web).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
