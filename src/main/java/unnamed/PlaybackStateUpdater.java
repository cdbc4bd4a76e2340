package unnamed;

/**
 * Static helpers that take the listener as an explicit first argument.
 */
public final class PlaybackStateUpdater {
    public static void setPlaying(CommentActions.PlaybackListener self, boolean playing) {

    }

    public static void setPosition(CommentActions.PlaybackListener self, int position) {
    }

    public static void setVolume(CommentActions.PlaybackListener self, int volume) {
    }

    public static void setLooping(CommentActions.PlaybackListener self, boolean looping) {

    }
}
