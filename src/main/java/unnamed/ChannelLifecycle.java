package unnamed;

/**
 * The shared bodies of the attach / release hooks of list items that drive a player
 * (VideoPlayerCallback and its presenters). An item holds no player resources of its own: the
 * list's play helper owns the player, so attaching and releasing an item change nothing here.
 */
public final class ChannelLifecycle {

    private ChannelLifecycle() {
    }

    public static void attach(VideoPlayerCallback callback) {
    }

    public static void attachPlayer(VideoPlayerCallback callback) {
    }

    public static void release(VideoPlayerCallback callback) {
    }

    public static void onPlayerReleased(VideoPlayerCallback callback) {
    }
}
