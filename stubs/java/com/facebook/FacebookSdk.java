package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK entry point, written for this app: there is no Facebook service,
 * so there is nothing to set up.
 */
public class FacebookSdk
{
    private static String _clientToken;

    public static void setClientToken(String clientToken)
    {
        _clientToken = clientToken;
    }

    public static void sdkInitialize(Context context)
    {
    }
}
