package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fused location provider, written for this app: it hands on to Android's own
 * LocationManager, using whichever of the GPS, network and fused providers the system has.
 */
public class FusedLocationProviderApi
{
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    /**
     * The newest last known fix of those providers, or null when there is none or no permission.
     */
    public Location getLastLocation(GoogleApiClient client)
    {
        LocationManager manager = manager(client.getContext());
        Location newest = null;
        try
        {
            for (String provider : providers(manager, true))
            {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime()))
                    newest = location;
            }
        }
        catch (SecurityException e)
        {
            return null;
        }
        return newest;
    }

    /**
     * Every fix is passed on as it comes, on the main looper. GPS is used only for high accuracy.
     * Throws SecurityException without the location permission.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener)
    {
        LocationManager manager = manager(client.getContext());
        boolean gps = request._priority == LocationRequest.PRIORITY_HIGH_ACCURACY;
        for (String provider : providers(manager, gps))
            manager.requestLocationUpdates(provider, 0, 0, listener::onLocationChanged, Looper.getMainLooper());
    }

    private static LocationManager manager(Context context)
    {
        return context.getSystemService(LocationManager.class);
    }

    private static List<String> providers(LocationManager manager, boolean gps)
    {
        List<String> providers = new ArrayList<>(manager.getAllProviders());
        providers.retainAll(List.of(PROVIDERS));
        if (!gps)
            providers.remove(LocationManager.GPS_PROVIDER);
        return providers;
    }
}
