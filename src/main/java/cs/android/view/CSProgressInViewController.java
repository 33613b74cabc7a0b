/*
 * Puts the same progress overlay inside the parent's view with the given frame id, by overriding
 * container() to return that frame; the base class does everything else.
 */
package cs.android.view;

import android.view.ViewGroup;

import cs.android.viewbase.CSViewController;

/**
 * A progress overlay inside one frame of its parent.
 */
public class CSProgressInViewController extends CSProgressController
{
    private final CSViewController<?> _parent;
    private final int _frameId;

    public CSProgressInViewController(CSViewController<?> parent, int frameId, int layout, int labelId, int determinateBarId, int indeterminateBarId)
    {
        super(parent, layout, labelId, determinateBarId, indeterminateBarId);
        _parent = parent;
        _frameId = frameId;
    }

    @Override
    protected ViewGroup container()
    {
        return _parent.findView(_frameId);
    }
}
