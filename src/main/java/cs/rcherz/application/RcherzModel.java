/*
 * Concrete app model for this build: it fixes the name and build flags and initializes the
 * Facebook SDK when constructed. initialize must run before model() is used, because it installs
 * the instance and then starts an offline login through it.
 */
package cs.rcherz.application;

import com.facebook.FacebookSdk;

import cs.rcherz.application.model.AppModel;

public class RcherzModel extends AppModel
{
    public RcherzModel()
    {
        FacebookSdk.sdkInitialize(context());
    }

    public static void initialize()
    {
        _instance= new RcherzModel();
        model().server().offlineLogin();
    }

    @Override
    public String name()
    {
        return "Rcherz";
    }

    @Override
    public boolean isAmazonBuild()
    {
        return false;
    }

    @Override
    public boolean isDebugBuild()
    {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean isScoringApp()
    {
        return false;
    }
}
