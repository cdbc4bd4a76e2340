package unnamed;

/**
 * The shared bodies of VideoPlayerCallback's defaults, for implementers that override a member
 * and still want the default behaviour.
 */
public final class VideoPlayerCallbackDefaults {

    private VideoPlayerCallbackDefaults() {
    }

    /**
     * Hiding the cover is the moment the video starts showing.
     */
    public static void hideCover(VideoPlayerCallback callback) {
        callback.onVideoStart();
    }
}
