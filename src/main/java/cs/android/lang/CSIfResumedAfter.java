package cs.android.lang;

import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRun;

import static cs.java.lang.CSLang.doLater;

/**
 * Runs after a delay, but only if the controller is still resumed then.
 */
public class CSIfResumedAfter
{
    public CSIfResumedAfter(CSViewController<?> controller, int delayMillis, CSRun run)
    {
        doLater(delayMillis, () -> {
            if (controller.isResumed()) run.run();
        });
    }
}
