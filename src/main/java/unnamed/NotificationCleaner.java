package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Removes the app's notifications when it shuts down.
 */
public class NotificationCleaner {

    public static void clearAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
