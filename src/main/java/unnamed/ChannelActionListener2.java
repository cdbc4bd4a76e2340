package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The screen of a full-screen short video list, told by its pager adapter about the videos: which
 * row plays, taps on a video, the next video, the row's statistic position. Each callback has two
 * names; a screen overrides either.
 */
public interface ChannelActionListener2 {

    default void setPlayingItem(RecyclerView.ViewHolder holder) {
    }

    /**
     * A tap on the video layer of a row.
     */
    default void onItemClick(RecyclerView.ViewHolder holder) {
        onVideoLayerClick(holder);
    }

    default void onVideoLayerClick(RecyclerView.ViewHolder holder) {
        playItem(holder);
    }

    default void playItem(RecyclerView.ViewHolder holder) {
    }

    default void releasePlayer() {
    }

    default void onNextVideo() {
    }

    default void setRnum(String rnum) {
    }
}
