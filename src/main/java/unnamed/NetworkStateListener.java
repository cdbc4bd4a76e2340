package unnamed;

import android.net.NetworkInfo;

/**
 * Told by NetworkMonitor when the connection changes. Listeners override the events they need:
 * onNetworkChanged comes first on every change, then the one for the new state (a lost
 * connection is told as both onDisconnected and onNetworkDisconnected).
 */
public interface NetworkStateListener {
    default void onNetworkChanged() {
    }

    default void onWifiConnected(NetworkInfo info) {
    }

    default void onMobileConnected(NetworkInfo info) {
    }

    default void onDisconnected(NetworkInfo info) {
    }

    default void onNetworkDisconnected(NetworkInfo info) {
    }
}
