package cs.android.viewbase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cs.android.CSAndroidApplication;
import cs.android.CSContextInterface;
import cs.android.CSModelBase;
import cs.android.model.CSSettings;

import java.security.MessageDigest;

/**
 * Something that works with a Context: its parent's, or the application's when it has none.
 */
public class CSContextController implements CSContextInterface
{
    private static final String DEBUG_MODE_KEY = "debug_mode";
    protected static CSModelBase _application;
    private CSContextInterface _parent;

    public CSContextController()
    {
    }

    public CSContextController(CSContextInterface parent)
    {
        _parent = parent;
    }

    /**
     * The app's model, which stands for the application in the app's code.
     */
    public static CSModelBase application()
    {
        return _application;
    }

    @Override
    public Context context()
    {
        return _parent != null ? _parent.context() : CSAndroidApplication.applicationInstance();
    }

    public <T> T service(String name, Class<T> type)
    {
        return type.cast(context().getSystemService(name));
    }

    public String getString(int resource)
    {
        return context().getString(resource);
    }

    public boolean isNetworkConnected()
    {
        NetworkInfo network = service(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public PackageInfo getPackageInfo()
    {
        try
        {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Base64 SHA-1 of the app's signing key, as sign-in services ask for; "" when unsigned.
     */
    public String getAppKeyHash()
    {
        try
        {
            Signature[] signatures = getPackageInfo().signatures;
            if (signatures == null || signatures.length == 0) return "";
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(signatures[0].toByteArray());
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public boolean isDebugBuild()
    {
        return application().isDebugBuild();
    }

    /**
     * In debug mode info messages are logged too; it starts as the build is.
     */
    public boolean isDebugMode()
    {
        return CSSettings.settings().loadBoolean(DEBUG_MODE_KEY, isDebugBuild());
    }

    public void setDebug(boolean debug)
    {
        CSSettings.settings().save(DEBUG_MODE_KEY, debug);
    }
}
