/*
 * Reports whether the device has a connected network and whether this app's push service is
 * running, by asking ConnectivityManager and ActivityManager; isPushServiceRunning hands the push
 * service class name to isServiceRunning.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Network and push service state for the push client.
 */
public class DeviceInfo2 {

    public static final String PUSH_SERVICE = "com.tortemex.ipush.client.service.PushService";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the push service of this app is among the running services. */
    public static boolean isPushServiceRunning(Context context) {
        return isServiceRunning(context, PUSH_SERVICE);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // At most 100 running services are listed, so a service beyond that count reads as not
        // running.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Class name and package must both match, so a same-named service of another package
            // is ignored.
            if (info.service != null && className.equals(info.service.getClassName())
                    && context.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
