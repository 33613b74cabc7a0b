package cs.rcherz.application.view.main;

import cs.android.viewbase.CSInViewController;
import cs.rcherz.application.R;

/**
 * The home's screens, in its content frame. Back never removes the last one: with one screen
 * left, back is the activity's.
 */
public class HomeInViewController extends CSInViewController
{
    public HomeInViewController(AppMainController home)
    {
        super(home, R.id.content);
    }

    @Override
    protected boolean canGoBack()
    {
        return openedController() != null && openedController() != firstController();
    }
}
