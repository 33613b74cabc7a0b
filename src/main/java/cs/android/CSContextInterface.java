package cs.android;

import android.content.Context;

/**
 * Anything that can give a Context.
 */
public interface CSContextInterface
{
    public Context context();
}
