/*
 * Application start-up runs the base setup, forces the light theme and sets the Facebook client
 * token. Only after that does it build the app model, whose constructor initializes the Facebook
 * SDK.
 */
package cs.rcherz.application;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.FacebookSdk;

import cs.rcherz.RcherzAndroidApplicationBase;

public class RcherzAndroidApplication extends RcherzAndroidApplicationBase
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN");
        RcherzModel.initialize();
    }
}
