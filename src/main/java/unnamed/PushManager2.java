package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/**
 * Posts a push notification. Its arguments are what PushMessageReceiver put in the push's
 * RecommendItemInfo (PushMessageDispatcher hands them on by that item's field names): the title,
 * the text, the sound ("notification_sound" rings), the type, the push message type, the time,
 * the intent that carries the push, and the notification id. A tap sends the intent's extras back
 * to PushMessageReceiver as the NOTIFICATIN_CLICKED push bundle.
 */
public class PushManager2 {
    public static final PushManager2 INSTANCE = new PushManager2();

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, String title, String text, String sound, String type,
                                 int messageType, long when, Intent intent, int notificationId) {
        Intent click = new Intent("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED");
        click.setPackage(context.getPackageName());
        click.putExtra("extra.com.ifeng.news2.push.bundle", intent == null ? null : intent.getExtras());
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        Notification notification = new NotificationCompat.Builder(context, NotificationHelper.ensureChannel(context))
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(when)
                .setAutoCancel(true)
                .setDefaults("notification_sound".equals(sound) ? Notification.DEFAULT_ALL : 0)
                .setContentIntent(contentIntent)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is the package name, which is what PushMessageReceiver cancels under.
        manager.notify(context.getPackageName(), notificationId, notification);
    }
}
