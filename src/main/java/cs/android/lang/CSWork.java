/*
 * start posts a tick after one period, and each tick runs the task and then posts itself again.
 * The next run therefore comes a period after the previous one ends, until stop removes the
 * pending tick.
 */
package cs.android.lang;

import android.os.Handler;
import android.os.Looper;

import cs.java.callback.CSRun;

/**
 * Runs repeatedly on the main thread, every period, between start and stop.
 */
public class CSWork
{
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final int _period;
    private final CSRun _run;
    private final Runnable _tick = new Runnable()
    {
        @Override
        public void run()
        {
            _run.run();
            _handler.postDelayed(this, _period);
        }
    };

    public CSWork(int periodMillis, CSRun run)
    {
        _period = periodMillis;
        _run = run;
    }

    public CSWork start()
    {
        // Cancelling first keeps a second start from running two tick chains at once.
        stop();
        _handler.postDelayed(_tick, _period);
        return this;
    }

    public CSWork start(boolean on)
    {
        return on ? start() : stop();
    }

    public CSWork stop()
    {
        _handler.removeCallbacks(_tick);
        return this;
    }

    /**
     * Runs the task once, now, without changing the schedule.
     */
    public void run()
    {
        _run.run();
    }
}
