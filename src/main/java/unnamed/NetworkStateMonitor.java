package unnamed;

import android.content.Context;

/**
 * NetworkMonitor under the name the video download manager uses; getInstance returns the one
 * monitor.
 */
public class NetworkStateMonitor extends NetworkMonitor {
    public NetworkStateMonitor(Context context) {
        super(context);
    }
}
