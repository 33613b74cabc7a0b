package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps camera move, written for this app: the target and zoom it moves to.
 */
public class CameraUpdate
{
    final LatLng _target;
    final float _zoom;

    CameraUpdate(LatLng target, float zoom)
    {
        _target = target;
        _zoom = zoom;
    }
}
