package cs.android.lang;

import android.os.Handler;
import android.os.Looper;

import cs.java.callback.CSRun;

/**
 * Runs once on the main thread after a delay, unless stopped first.
 */
public class CSDoLater
{
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Runnable _runnable;

    public CSDoLater(int delayMillis, CSRun run)
    {
        _runnable = run::run;
        HANDLER.postDelayed(_runnable, delayMillis);
    }

    public void stop()
    {
        HANDLER.removeCallbacks(_runnable);
    }
}
