package cs.android.view.adapter;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs on the keyboard's action key of a text field.
 */
public abstract class CSOnEditorAction implements TextView.OnEditorActionListener
{
    public abstract void run(TextView view);

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        run(view);
        return true;
    }
}
