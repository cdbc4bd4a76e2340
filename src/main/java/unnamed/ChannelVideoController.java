package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;

/**
 * What a list screen asks of the player of its video rows (BaseVideoPlayHelper).
 */
public interface ChannelVideoController {

    void play(BaseChannelVideoViewHolder holder);

    void pause();

    void stop();

    /**
     * The back key: true when the player used it (to leave full screen).
     */
    boolean onBackPressed();

    /**
     * The list position of the row that plays; -1 when none plays.
     */
    int getPlayingPosition();

    void onRefresh();

    void onItemRemoved(ChannelItemBean item);

    void onListScrolled(int listHeight);

    // The list's events as the player (BaseVideoPlayHelper) names them.

    /** The row after the one that ended plays (counted as played in order). */
    void onPlayNextItem(BaseChannelVideoViewHolder item);

    /** True when the player was full screen and left it. */
    boolean onExitFullScreen();

    /** The list moved; a row scrolled out of sight stops. */
    void onScrolled(int listHeight);

    void onNeedStopPlaying();

    /** A removed row that plays stops. */
    void onItemDelete(ChannelItemBean item);

    /** The list is no longer shown to the user: the player is released. */
    void onUserVisibleHint();

    /** After a configuration change: the list index of the video that was playing, or -1. */
    int onConfigChanged();

    // The same requests under the names other list screens give them.

    default boolean handleBackPressed() {
        return onBackPressed();
    }

    default void deleteItem(ChannelItemBean item) {
        onItemRemoved(item);
    }

    /** The list was reloaded: what played stops. */
    default void resetPlay() {
        stop();
    }

    default void playHolder(BaseChannelVideoViewHolder holder) {
        play(holder);
    }
}
