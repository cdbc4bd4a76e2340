package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * The preview players' view of the sound settings: the global mute switch (kept by VolumePrefs)
 * and whether the system's music stream is silent.
 */
public class VideoVolumeSettings {

    public static final VideoVolumeSettings instance = new VideoVolumeSettings();

    public static VideoVolumeSettings getInstance() {
        return instance;
    }

    public boolean isMuted(Context context) {
        return VolumePrefs.getInstance().readMuted();
    }

    public void setMuted(boolean muted) {
        VolumePrefs.getInstance().saveMuted(muted);
    }

    /** Players start muted while the global switch is on. */
    public boolean isMuteMode() {
        return VolumePrefs.getInstance().readMuted();
    }

    public boolean isSystemMuted(Context context) {
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
