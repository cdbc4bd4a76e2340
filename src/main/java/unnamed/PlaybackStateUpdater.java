/*
 * Static setters, each taking a CommentActions.ChangeListener plus a playing flag, position,
 * volume or looping flag.
 */
package unnamed;

public final class PlaybackStateUpdater {
    public static void setPlaying(CommentActions.ChangeListener self, boolean playing) {

    }

    public static void setPosition(CommentActions.ChangeListener self, int position) {
    }

    public static void setVolume(CommentActions.ChangeListener self, int volume) {
    }

    public static void setLooping(CommentActions.ChangeListener self, boolean looping) {

    }
}
