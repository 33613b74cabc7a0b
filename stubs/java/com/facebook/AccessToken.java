package com.facebook;

/**
 * Stand-in for the Facebook access token, written for this app. None exists unless a Facebook
 * login ran, and the stand-in login never succeeds.
 */
public class AccessToken
{
    private static AccessToken _current;
    private final String _token;

    public AccessToken(String token)
    {
        _token = token;
    }

    public static AccessToken getCurrentAccessToken()
    {
        return _current;
    }

    public static void setCurrentAccessToken(AccessToken token)
    {
        _current = token;
    }

    public String getToken()
    {
        return _token;
    }
}
