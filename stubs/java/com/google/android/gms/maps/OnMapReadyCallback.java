package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps ready callback, written for this app.
 */
public interface OnMapReadyCallback
{
    void onMapReady(GoogleMap googleMap);
}
