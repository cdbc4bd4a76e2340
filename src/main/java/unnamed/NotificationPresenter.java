package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/**
 * Shows a push in the notification bar. The item is the one PushMessageReceiver fills: id holds
 * the title, title the text, level the notification id. A tap sends the push's bundle back to
 * PushMessageReceiver as NOTIFICATIN_CLICKED.
 */
public class NotificationPresenter {
    public static final NotificationPresenter INSTANCE = new NotificationPresenter();

    public static NotificationPresenter getInstance() {
        return INSTANCE;
    }

    public void show(Context context, RecommendItemInfo itemInfo, boolean isRecordMessage, Bundle bundle) {
        int notificationId = itemInfo.getLevel();
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        extras.putBoolean("is_record_message", isRecordMessage);
        Intent click = new Intent("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED");
        click.setPackage(context.getPackageName());
        click.putExtra("extra.com.ifeng.news2.push.bundle", extras);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        Notification notification = new NotificationCompat.Builder(context, NotificationHelper.ensureChannel(context))
                .setSmallIcon(icon)
                .setContentTitle(itemInfo.getId())
                .setContentText(itemInfo.getTitle())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults("notification_sound".equals(itemInfo.getSubtitle()) ? Notification.DEFAULT_ALL : 0)
                .setContentIntent(contentIntent)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is the package name, which is what PushMessageReceiver cancels under.
        manager.notify(context.getPackageName(), notificationId, notification);
    }
}
