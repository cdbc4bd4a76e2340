/*
 * Builds the audio player's status-bar notification and posts it under one fixed id. updateInfo
 * (and show, which is the same call) stores the track, and setPlaying stores the play flag; each
 * then calls refresh, which posts a new notification built from both values, but only once a track
 * is known. The constructor runs NotificationInfo's builder for the audio status-bar channel
 * before anything is posted, and release cancels the notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

/**
 * The status bar notification of the audio player (AudioService runs in the foreground with it):
 * the playing track's title, kept while it plays; a tap opens the app.
 */
public class PlaybackNotifier {
    /** The id AudioService starts its foreground with. */
    public static final int NOTIFICATION_ID = 125;

    /**
     * Only used to reach the system services, the application info and the package manager.
     */
    public final Service service;
    public final NotificationManager manager;
    /**
     * Stays null until the first updateInfo or show, and until then refresh posts nothing.
     */
    public AudioPlayInfoBean playInfo;
    /**
     * Decides whether the posted notification is ongoing: it cannot be swiped away while playing,
     * but it can while paused.
     */
    public boolean playing;

    public PlaybackNotifier(Service service) {
        this.service = service;
        // May be null, so release and refresh check it before use.
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationInfo.builder().setChannel(NotificationInfo.NotifyChannel.AUDIO_STATUS_BAR).build(service);
    }

    public Notification buildNotification() {
        // An application icon id of 0 means none is declared, so the platform's play icon is used
        // instead.
        int icon = service.getApplicationInfo().icon != 0 ? service.getApplicationInfo().icon
                : android.R.drawable.ic_media_play;
        // Falls back to the app's label when there is no track yet or the track has no title.
        CharSequence title = playInfo != null && playInfo.getAudioTitle() != null ? playInfo.getAudioTitle()
                : service.getApplicationInfo().loadLabel(service.getPackageManager());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service,
                NotificationInfo.NotifyChannel.AUDIO_STATUS_BAR.id)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setOngoing(playing)
                .setOnlyAlertOnce(true);
        // Can be null when the package has no launcher activity; the notification then has no tap
        // action.
        Intent open = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
        if (open != null) {
            // FLAG_UPDATE_CURRENT lets each rebuild replace the extras of the pending intent
            // already made with this request code.
            builder.setContentIntent(PendingIntent.getActivity(service, NOTIFICATION_ID, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        refresh();
    }

    public void updateInfo(AudioPlayInfoBean playInfo) {
        this.playInfo = playInfo;
        refresh();
    }

    /**
     * Same as updateInfo, so showing and updating are one path.
     */
    public void show(AudioPlayInfoBean playInfo) {
        updateInfo(playInfo);
    }

    /**
     * Keeps playInfo, so a later refresh (from setPlaying or updateInfo) posts the notification
     * again.
     */
    public void release() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /** The notification shows once there is a track to name. */
    public final void refresh() {
        if (manager != null && playInfo != null) {
            manager.notify(NOTIFICATION_ID, buildNotification());
        }
    }
}
