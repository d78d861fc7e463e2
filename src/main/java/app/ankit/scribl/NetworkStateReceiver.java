/*
 * Passes connectivity broadcasts on to the registered listeners, telling each one whether
 * App.isNetworkAvailable reports a network.
 */
package app.ankit.scribl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Receives connectivity changes and tells each listener whether a network is up.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * A set, so a listener added twice is still told only once per broadcast.
     */
    protected Set<NetworkStateReceiverListener> listeners = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Asked once per broadcast, so every listener hears the same answer.
        boolean connected = App.isNetworkAvailable(context);
        for (NetworkStateReceiverListener listener : listeners) {
            if (connected) listener.networkAvailable();
            else listener.networkUnavailable();
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    public interface NetworkStateReceiverListener extends ConnectionStateMonitor.NetworkStateReceiverListener {
    }
}
