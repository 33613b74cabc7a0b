package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps UI settings, written for this app: the placeholder map draws no
 * controls, the setting is only kept.
 */
public class UiSettings
{
    private boolean _zoomControlsEnabled;

    UiSettings()
    {
    }

    public void setZoomControlsEnabled(boolean enabled)
    {
        _zoomControlsEnabled = enabled;
    }
}
