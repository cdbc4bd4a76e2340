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
