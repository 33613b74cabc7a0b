package cs.android;

import cs.android.lang.CSLogger;
import cs.android.lang.CSModel;
import cs.android.viewbase.CSContextController;

import java.io.File;

/**
 * Base of the app's model. The instance becomes application() as soon as it is constructed, so
 * subclass constructors can already use it.
 */
public abstract class CSModelBase extends CSContextController implements CSModel
{
    public CSModelBase()
    {
        _application = this;
    }

    public abstract CSLogger logger();

    @Override
    public String name()
    {
        return context().getPackageName();
    }

    @Override
    public boolean isDebugBuild()
    {
        return false;
    }

    public String version()
    {
        return getPackageInfo().versionName;
    }

    public File cacheDir()
    {
        return context().getCacheDir();
    }
}
