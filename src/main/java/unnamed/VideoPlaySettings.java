package unnamed;

/**
 * The feed players' view of the global mute switch (kept by VolumePrefs).
 */
public class VideoPlaySettings {

    public static final VideoPlaySettings instance = new VideoPlaySettings();

    public static VideoPlaySettings getInstance() {
        return instance;
    }

    public boolean isMuted() {
        return VolumePrefs.getInstance().readMuted();
    }
}
