package cs.android.view;

import cs.android.lang.CSWork;
import cs.android.rpc.CSResponse;
import cs.android.viewbase.CSViewController;
import cs.java.event.CSListenerRun;

import static cs.java.lang.CSLang.schedule;

/**
 * Loads again, every minute while the owner is shown, so live results refresh in place. A load
 * still running is not repeated.
 */
public class CSAutoLoadController<T>
{
    public static final int PERIOD_MILLIS = 60 * 1000;
    private final CSViewController<?> _owner;
    private final Loader<T> _loader;
    private CSResponse<T> _loading;

    public interface Loader<T>
    {
        public CSResponse<T> load();
    }

    public CSAutoLoadController(CSViewController<?> owner, Loader<T> loader)
    {
        _owner = owner;
        _loader = loader;
        CSWork work = schedule(PERIOD_MILLIS, this::load).start();
        owner.onDestroy.add(new CSListenerRun()
        {
            @Override
            public void run()
            {
                work.stop();
            }
        });
    }

    private void load()
    {
        if (!_owner.isShowing() || _loading != null && !_loading.isDone()) return;
        _loading = _loader.load();
    }
}
