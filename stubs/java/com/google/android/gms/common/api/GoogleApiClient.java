package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play services client, written for this app: connecting always succeeds and is
 * reported on the main looper.
 */
public class GoogleApiClient
{
    private final Context _context;
    private final List<ConnectionCallbacks> _callbacks;
    private boolean _connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks)
    {
        _context = context;
        _callbacks = callbacks;
    }

    public void connect()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            _connected = true;
            for (ConnectionCallbacks callbacks : _callbacks)
                callbacks.onConnected(null);
        });
    }

    public boolean isConnected()
    {
        return _connected;
    }

    /**
     * The context the client was built with, for the location stand-in.
     */
    public Context getContext()
    {
        return _context;
    }

    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder
    {
        private final Context _context;
        private final List<ConnectionCallbacks> _callbacks = new ArrayList<>();

        public Builder(Context context)
        {
            _context = context;
        }

        /**
         * Every API is at hand in the stand-in, so nothing is kept.
         */
        public Builder addApi(Api api)
        {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            _callbacks.add(callbacks);
            return this;
        }

        /**
         * Connecting never fails here, so the listener is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(_context, _callbacks);
        }
    }
}
