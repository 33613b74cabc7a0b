/*
 * Lazily inflates one overlay into a container and keeps a list of running responses. setResponse
 * adds a response, sets the label to its title and shows the overlay. Each response's onDone
 * removes it, and the overlay hides once the list is empty. The cancel button cancels every
 * running response and hides the overlay at once, and showBar swaps the spinning bar for a
 * determinate one.
 */
package cs.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cs.android.rpc.CSResponse;
import cs.android.viewbase.CSViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay showing that responses are running, titled by the latest of them; cancel cancels
 * them. It shows while any response it was given is running.
 */
public class CSProgressController
{
    private final CSViewController<?> _parent;
    private final int _layout;
    private final int _labelId;
    private final int _determinateBarId;
    private final int _indeterminateBarId;
    /**
     * 0 means no cancel button is wired.
     */
    private final int _cancelId;
    private final List<CSResponse<?>> _running = new ArrayList<>();
    private View _view;

    public CSProgressController(CSViewController<?> parent, int layout, int labelId, int determinateBarId, int indeterminateBarId, int cancelId)
    {
        _parent = parent;
        _layout = layout;
        _labelId = labelId;
        _determinateBarId = determinateBarId;
        _indeterminateBarId = indeterminateBarId;
        _cancelId = cancelId;
    }

    public CSProgressController(CSViewController<?> parent, int layout, int labelId, int determinateBarId, int indeterminateBarId)
    {
        this(parent, layout, labelId, determinateBarId, indeterminateBarId, 0);
    }

    /**
     * Where the overlay goes: the parent's view when it is a frame, else the activity's content.
     */
    protected ViewGroup container()
    {
        View parent = _parent.asView();
        return parent instanceof FrameLayout ? (FrameLayout) parent : _parent.activity().findViewById(android.R.id.content);
    }

    private View view()
    {
        if (_view == null)
        {
            // Inflating against the container gives the overlay that container's layout params
            // without attaching it. It is hidden before it is added.
            _view = LayoutInflater.from(_parent.context()).inflate(_layout, container(), false);
            // Clickable, so touches on the overlay are consumed there instead of reaching the
            // views beneath it.
            _view.setClickable(true);
            _view.setVisibility(View.GONE);
            container().addView(_view);
            if (_cancelId != 0) _view.findViewById(_cancelId).setOnClickListener(v -> cancel());
        }
        return _view;
    }

    public void setResponse(CSResponse<?> response)
    {
        // Null and finished responses are ignored and leave the overlay as it is.
        if (response == null || response.isDone()) return;
        _running.add(response);
        ((TextView) view().findViewById(_labelId)).setText(response.title());
        showProgress();
        response.onDone(() -> {
            _running.remove(response);
            if (_running.isEmpty()) hideProgress();
        });
    }

    private void cancel()
    {
        // Iterates over a copy so that onDone callbacks removing from _running during the loop
        // cannot disturb the iteration.
        for (CSResponse<?> response : new ArrayList<>(_running)) response.cancel();
        _running.clear();
        hideProgress();
    }

    public CSProgressController showProgress()
    {
        view().setVisibility(View.VISIBLE);
        view().findViewById(_indeterminateBarId).setVisibility(View.VISIBLE);
        view().findViewById(_determinateBarId).setVisibility(View.GONE);
        // Raised so that it stays above views added to the container after it.
        view().bringToFront();
        return this;
    }

    public CSProgressController hideProgress()
    {
        view().setVisibility(View.GONE);
        return this;
    }

    public boolean isShowing()
    {
        // Unlike the other methods, this does not create the overlay.
        return _view != null && _view.getVisibility() == View.VISIBLE;
    }

    /**
     * The determinate bar, shown instead of the indeterminate one, for work that reports progress.
     */
    public ProgressBar showBar()
    {
        showProgress();
        // Runs after showProgress, which shows the indeterminate bar again, so the determinate bar
        // ends up as the only one shown.
        view().findViewById(_indeterminateBarId).setVisibility(View.GONE);
        ProgressBar bar = view().findViewById(_determinateBarId);
        bar.setVisibility(View.VISIBLE);
        return bar;
    }
}
