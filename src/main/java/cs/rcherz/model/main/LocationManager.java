/*
 * Tracks the device location through the fused location provider of Google Play services. connect
 * asks for the location permissions, then builds and connects a GoogleApiClient. Its onConnected
 * callback seeds the last known location on a background thread and starts high-accuracy updates,
 * which onLocationChanged stores. Every getter reads one shared AtomicReference, so the getters
 * give false or 0 until the seed or an update has filled it. countryCode reverse-geocodes that
 * location.
 */
package cs.rcherz.model.main;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import cs.android.viewbase.CSContextController;
import cs.android.viewbase.CSViewController;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static cs.java.lang.CSLang.*;

public class LocationManager extends CSContextController implements LocationListener {
	private boolean _isUpdating;
	private String _countryCode;
	private GoogleApiClient _apiClient;

	/**
	 * Written by the seeding thread and by update callbacks and read by the getters; the atomic
	 * holder lets the seed's compareAndSet lose to any update that arrived first.
	 */
	AtomicReference<Location> _lastLocationFromUpdate = new AtomicReference<>();

	public void connect(CSViewController vc) {
		// Calling connect again does no harm once the client is connected, because connectImpl
		// returns early.
		vc.requestPermissions(list(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), this::connectImpl);
	}

	private void connectImpl() {
		if (isConnected())
			return;

		_apiClient = new GoogleApiClient.Builder(context()).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle bundle) {
				onLocationClientConnected();
			}

			@Override
			public void onConnectionSuspended(int i) {
				warn("LocationManager onConnectionSuspended");
			}
		}).addOnConnectionFailedListener(connectionResult -> error("LocationManager onConnectionFailed")).build();
		_apiClient.connect();
		info("LocationManager connect");
	}

	public String countryCode() {
		// A null lookup is not cached, so it is retried on the next call. The Geocoder and the
		// locale fallback both give a two-letter code, as the countries' ids are.
		if (no(_countryCode))
			_countryCode = getCountryCodeFromLastLocation();
		return is(_countryCode) ? _countryCode : context().getResources().getConfiguration().locale.getCountry();
	}

	public boolean hasLocation() {
		return is(getLastLocation());
	}

	public double latitude() {
		// Gives 0 when no location is known, so callers check hasLocation to tell that apart from
		// a real coordinate of 0.
		return is(getLastLocation()) ? getLastLocation().getLatitude() : 0;
	}

	public double longitude() {
		return is(getLastLocation()) ? getLastLocation().getLongitude() : 0;
	}

	private void startUpdating() {
		// The flag keeps repeated calls from registering this listener twice.
		if (!_isUpdating && isConnected())
			try {
				LocationRequest request = LocationRequest.create();
				request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
				LocationServices.FusedLocationApi.requestLocationUpdates(_apiClient, request, this);
				_isUpdating = true;
				info("LocationManager startedUpdating");
			} catch (SecurityException e) {
				error(e);
			}
	}

	private String getCountryCodeFromLastLocation() {
		Location location;
		try {
			location = getLastLocation();
			if (no(location))
				return null;
			// Asks the Geocoder for at most one address. An IOException is only logged and gives
			// null, so countryCode falls back to the locale's country.
			List<Address> addresses = new Geocoder(context()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (set(addresses))
				return addresses.get(0).getCountryCode();
		} catch (IOException e) {
			warn(e);
		}
		return null;
	}

	private Location getLastLocation() {
		return _lastLocationFromUpdate.get();
	}

	private void onLocationClientConnected() {
		info("LocationManager onLocationClientConnected");

		// The last known location is fetched off the connection callback thread; any failure is
		// only logged. It is kept only when no update has arrived in the meantime.
		new Thread("LocationManager onLocationClientConnected FusedLocationApi.getLastLocation") {
			@Override
			public void run() {
				try {
					_lastLocationFromUpdate.compareAndSet(null, LocationServices.FusedLocationApi.getLastLocation(_apiClient));
				} catch (Throwable t) {
					warn(t);
				}
			}

		}.start();

		if (shouldStartUpdating())
			startUpdating();
	}

	@Override
	public void onLocationChanged(Location location) {
		_lastLocationFromUpdate.set(location);
		info("onLocationChanged", location.getLatitude(), location.getLongitude(), location.getProvider(), location.getAccuracy());
	}

	private boolean isConnected() {
		return is(_apiClient) && _apiClient.isConnected();
	}

	/**
	 * Subclasses can return false to connect without continuous updates and keep only the last
	 * known location.
	 */
	protected boolean shouldStartUpdating() {
		return true;
	}

}
