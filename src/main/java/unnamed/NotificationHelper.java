package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channel pushes are shown in.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "push";
    public static final String CHANNEL_NAME = "推送消息";

    /** Creates the push channel where the system has channels; returns its id. */
    public static String ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return CHANNEL_ID;
    }
}
