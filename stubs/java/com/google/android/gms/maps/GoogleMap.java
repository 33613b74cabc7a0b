package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps map, written for this app: it draws nothing and only keeps the
 * camera it was moved to.
 */
public class GoogleMap
{
    private final UiSettings _uiSettings = new UiSettings();
    private LatLng _cameraTarget;
    private float _cameraZoom;

    GoogleMap()
    {
    }

    public UiSettings getUiSettings()
    {
        return _uiSettings;
    }

    public void animateCamera(CameraUpdate update)
    {
        _cameraTarget = update._target;
        _cameraZoom = update._zoom;
    }
}
