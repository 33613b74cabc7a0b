package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps view, written for this app: a plain placeholder of one solid colour.
 * The lifecycle calls its host forwards have nothing to do here.
 */
public class MapView extends FrameLayout
{
    private static final int PLACEHOLDER_COLOR = 0xFFE5E3DF;
    private final GoogleMap _map = new GoogleMap();

    public MapView(Context context)
    {
        super(context);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }

    /**
     * The placeholder map is ready at once, so the callback runs before this returns.
     */
    public void getMapAsync(OnMapReadyCallback callback)
    {
        callback.onMapReady(_map);
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onDestroy()
    {
    }

    public void onLowMemory()
    {
    }
}
