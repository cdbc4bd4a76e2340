package unnamed;

/**
 * Told by VideoListController when the player leaves full screen, to put back the layout it had
 * changed for the video's ratio.
 */
public interface PlaybackTracker {

    void restoreLayout();
}
