package unnamed;

import android.content.Context;

/**
 * The player's sound settings: whether videos play muted (chosen with a controller's volume
 * button and read by each new controller) and the music volume last seen by a controller.
 */
public class VolumePrefs {

    public static volatile VolumePrefs instance;

    public boolean muted;

    public static VolumePrefs getInstance() {
        if (instance == null) {
            synchronized (VolumePrefs.class) {
                if (instance == null) {
                    instance = new VolumePrefs();
                }
            }
        }
        return instance;
    }

    public boolean readMuted() {
        return muted;
    }

    public void saveMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Keeps the music stream volume in the "volume" preferences, where the mute switch is kept too.
     */
    public static void saveVolume(Context context, int volume) {
        context.getSharedPreferences("volume", Context.MODE_PRIVATE).edit().putInt("music_volume", volume).apply();
    }
}
