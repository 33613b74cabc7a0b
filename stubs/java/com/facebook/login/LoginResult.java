package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook login result, written for this app.
 */
public class LoginResult
{
    private final AccessToken _accessToken;

    public LoginResult(AccessToken accessToken)
    {
        _accessToken = accessToken;
    }

    public AccessToken getAccessToken()
    {
        return _accessToken;
    }
}
