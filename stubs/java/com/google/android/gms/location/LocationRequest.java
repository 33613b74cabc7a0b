package com.google.android.gms.location;

/**
 * Stand-in for the fused location request, written for this app: only its priority, which decides
 * whether GPS is used.
 */
public class LocationRequest
{
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    int _priority;

    public static LocationRequest create()
    {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority)
    {
        _priority = priority;
        return this;
    }
}
