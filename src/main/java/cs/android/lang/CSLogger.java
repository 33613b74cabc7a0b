/*
 * Logging sink that the model supplies; errors and warnings may carry a Throwable, and the
 * Application calls onLowMemory.
 */
package cs.android.lang;

/**
 * Where the app's log goes.
 */
public interface CSLogger
{
    public void error(Object... values);

    public void error(Throwable t, Object... values);

    public void info(Object... values);

    public void warn(Object... values);

    public void warn(Throwable t, Object... values);

    public String logString();

    public void onLowMemory();
}
