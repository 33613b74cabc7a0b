package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Play services' availability check, written for this app: the stand-ins are always
 * there.
 */
public class GoogleApiAvailability
{
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance()
    {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context)
    {
        return ConnectionResult.SUCCESS;
    }
}
