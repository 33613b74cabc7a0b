/*
 * Tracks network connectivity through the application context. start resets the remembered state,
 * reports the current one, then registers for the system's connectivity broadcasts. Each broadcast
 * rechecks the state and calls onConnected or onDisconnected only when the state differs from the
 * last one reported. stop unregisters.
 */
package cs.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cs.android.CSAndroidApplication;
import cs.java.callback.CSRunWith;

/**
 * Reports connectivity between start and stop: the current state at start, then every change.
 */
public class CSReachability
{
    private CSRunWith<CSReachability> _onConnected;
    private CSRunWith<CSReachability> _onDisconnected;
    /**
     * Null means nothing has been reported since start, so the first check always fires a
     * callback.
     */
    private Boolean _connected;
    private final BroadcastReceiver _receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            update();
        }
    };

    public CSReachability onConnected(CSRunWith<CSReachability> run)
    {
        _onConnected = run;
        return this;
    }

    public CSReachability onDisconnected(CSRunWith<CSReachability> run)
    {
        _onDisconnected = run;
        return this;
    }

    public boolean isConnected()
    {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as disconnected.
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();
    }

    public void start()
    {
        // Clearing the state first makes start report the current state even when it matches the
        // one seen before the last stop.
        _connected = null;
        update();
        context().registerReceiver(_receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop()
    {
        try
        {
            context().unregisterReceiver(_receiver);
        }
        catch (IllegalArgumentException notRegistered)
        {
            // stop before start
        }
    }

    private void update()
    {
        boolean connected = isConnected();
        // A broadcast that leaves the state unchanged fires nothing.
        if (_connected != null && _connected == connected) return;
        _connected = connected;
        CSRunWith<CSReachability> run = connected ? _onConnected : _onDisconnected;
        if (run != null) run.run(this);
    }

    private Context context()
    {
        return CSAndroidApplication.applicationInstance();
    }
}
