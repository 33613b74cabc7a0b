package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook login, written for this app: there is no Facebook service, so every
 * login is reported cancelled, on the main looper.
 */
public class LoginManager
{
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> _callback;

    public static LoginManager getInstance()
    {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback)
    {
        _callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        FacebookCallback<LoginResult> callback = _callback;
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(callback::onCancel);
    }

    public void logOut()
    {
        AccessToken.setCurrentAccessToken(null);
    }
}
