/*
 * Declares the app's notification channels and registers one at a time. Each NotifyChannel entry
 * carries the system id, the title the user sees and an importance level. Builder holds the chosen
 * entry until build turns it into a NotificationChannel on the NotificationManager. build does
 * nothing when no channel was set, before Android 8, or when the service is unavailable, so
 * callers may call it on any device.
 */
package com.tortemex.news2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channels of the app. {@code builder().setChannel(c).build(context)} registers
 * channel c with the system (Android 8 and later; earlier versions have no channels).
 */
public class NotificationInfo {

    public enum NotifyChannel {
        PUSH("push", "推送消息", NotificationManager.IMPORTANCE_HIGH),
        DOWNLOAD("download", "下载", NotificationManager.IMPORTANCE_LOW),
        AUDIO_STATUS_BAR("audio_status_bar", "音频播放", NotificationManager.IMPORTANCE_LOW),
        PERSONAL_NOTICE("personal_notice", "个人通知", NotificationManager.IMPORTANCE_DEFAULT);

        public final String id;
        public final String title;
        public final int importance;

        NotifyChannel(String id, String title, int importance) {
            this.id = id;
            this.title = title;
            this.importance = importance;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public NotifyChannel channel;

        public Builder setChannel(NotifyChannel channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Registers the channel; registering it again changes nothing.
         */
        public void build(Context context) {
            // NotificationChannel and createNotificationChannel exist only from API 26 (O), so the
            // version check must come before either is touched.
            if (channel == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(channel.id, channel.title, channel.importance));
            }
        }
    }
}
