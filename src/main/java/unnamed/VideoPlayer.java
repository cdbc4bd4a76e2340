package unnamed;

/**
 * The player of the immersive small-video feed (NewSmallVideoFragment): each row plays in its own
 * MediaPlayerFrameLayout, and the feed hears the row's player through a {@link PlayerCallback}
 * that the feed's adapter hands to every row as its state listener.
 */
public final class VideoPlayer {

    private VideoPlayer() {
    }

    /**
     * The player's events as the feed takes them: prepared, completion and errors come from the
     * row's player (CustomMediaPlayer.PlayerCallback); the others tell the feed how seeking,
     * buffering, looping and the row's controls change.
     */
    public interface PlayerCallback extends CustomMediaPlayer.PlayerCallback {

        @Override
        default void onVideoStart() {
        }

        void onSeekingChanged(boolean seeking);

        void onSuggestionShown(boolean suggesting);

        void onBufferingStart();

        void onBufferingEnd();

        void onReplay();

        void onSeekStateChanged(boolean seeking, boolean prepared);

        void onPlayPositionChanged(int position);

        void onLoopingChanged(boolean isLooping);

        void onGestureEnableChanged(boolean enable);

        void onPlayTimeChanged(long time);

        void onFullscreenEnableChanged(boolean enable);
    }
}
