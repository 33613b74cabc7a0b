/*
 * Stores the running Application statically in onCreate so code without a context can reach it,
 * and passes low-memory warnings on to the model's logger.
 */
package cs.android;

import android.app.Application;
import android.content.Context;

import cs.android.viewbase.CSContextController;

/**
 * The Application: it makes itself reachable from code that has no context.
 */
public class CSAndroidApplication extends Application
{
    private static CSAndroidApplication _instance;

    public static Context applicationInstance()
    {
        return _instance;
    }

    @Override
    public void onCreate()
    {
        // applicationInstance returns null until this line has run.
        _instance = this;
        super.onCreate();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Skipped when no model has been set as application() yet.
        if (CSContextController.application() != null) CSContextController.application().logger().onLowMemory();
    }
}
