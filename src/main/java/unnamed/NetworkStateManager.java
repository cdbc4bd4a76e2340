package unnamed;

import android.content.Context;

/**
 * NetworkMonitor under the name some controllers use; getInstance returns the one monitor.
 */
public class NetworkStateManager extends NetworkMonitor {
    public NetworkStateManager(Context context) {
        super(context);
    }
}
