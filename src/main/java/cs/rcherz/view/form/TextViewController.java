package cs.rcherz.view.form;

import cs.android.viewbase.CSInViewController;
import cs.rcherz.R;
import cs.rcherz.view.main.RcherzController;

/**
 * Shows a long text of a form under its title.
 */
public class TextViewController extends RcherzController
{
    public TextViewController(CSInViewController inView, String title, String text)
    {
        super(inView, layout(R.layout.text_view));
        view(R.id.text_view_title).text(title);
        view(R.id.text_view_text).text(text);
    }
}
