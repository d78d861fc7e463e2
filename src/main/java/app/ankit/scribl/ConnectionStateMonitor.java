/*
 * Tracks whether a cellular or Wi-Fi network is reachable by registering itself as a
 * ConnectivityManager network callback, then passes each change on to registered listeners. enable
 * must be called with a Context before any callback can arrive; until then the shared connected
 * flag stays null and listeners hear nothing. Each callback sets the flag and then notifies every
 * listener, and a listener added later is told the current state at once.
 */
package app.ankit.scribl;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class ConnectionStateMonitor extends NetworkCallback {

    /**
     * Matches networks that carry either cellular or Wi-Fi transport; a network with any one of
     * the added transports satisfies the request.
     */
    final NetworkRequest networkRequest;

    /**
     * Boxed so that null can mean no callback has fired yet; notifyState skips listeners while it
     * is null.
     */
    protected Boolean connected;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and that listener is notified
     * once per change.
     */
    protected Set<NetworkStateReceiver.NetworkStateReceiverListener> listeners = new HashSet<>();

    public ConnectionStateMonitor() {
        networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void enable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerNetworkCallback(networkRequest, this);
    }

    @Override
    public void onAvailable(Network network) {
        connected = true;
        notifyStateToAll();
    }

    @Override
    public void onLost(Network network) {
        connected = false;
        notifyStateToAll();
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        connected = false;
        notifyStateToAll();
    }

    private void notifyStateToAll() {
        for(NetworkStateReceiver.NetworkStateReceiverListener listener : listeners) notifyState(listener);
    }

    private void notifyState(NetworkStateReceiver.NetworkStateReceiverListener listener) {
        // Nothing to report until the first callback has set the state
        if(connected == null) return;

        if(connected) listener.networkAvailable();
        else listener.networkUnavailable();
    }

    /**
     * Sends the current state to the new listener right away so it need not wait for the next
     * change; nothing is sent if no callback has fired yet.
     */
    public void addListener(NetworkStateReceiver.NetworkStateReceiverListener l) {
        listeners.add(l);
        notifyState(l);
    }

    public void removeListener(NetworkStateReceiver.NetworkStateReceiverListener l) {
        listeners.remove(l);
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();
        void networkUnavailable();
    }

}
