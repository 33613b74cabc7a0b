package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for the fused location listener, written for this app.
 */
public interface LocationListener
{
    void onLocationChanged(Location location);
}
