package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/**
 * Posts a push notification that opens the given intent when tapped.
 */
public class PushManager2 {
    public static final PushManager2 INSTANCE = new PushManager2();

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * The notification is posted under the id's hash, so a later push with the same id replaces
     * it. clickableType 0 shows it without a tap action; priority is the notification priority
     * (-2 to 2).
     */
    public void showNotification(Context context, String id, String title, String content, String type,
                                 int clickableType, long when, Intent intent, int priority) {
        int notificationId = id == null ? 0 : id.hashCode();
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.ensureChannel(context))
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(when)
                .setAutoCancel(true)
                .setPriority(Math.max(NotificationCompat.PRIORITY_MIN, Math.min(NotificationCompat.PRIORITY_MAX, priority)));
        if (clickableType != 0 && intent != null) {
            intent.putExtra("extra.com.ifeng.news2.push.type", type);
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(context.getPackageName(), notificationId, notification);
    }
}
