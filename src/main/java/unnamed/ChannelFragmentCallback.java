package unnamed;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The list screen that a BaseVideoPlayHelper plays its video rows for (set with
 * BaseVideoPlayHelper.setListener). The screens name the same callback in several ways, so each
 * default hands on to the next name of its group; a screen overrides whichever name it uses.
 */
public interface ChannelFragmentCallback {

    /**
     * The rows of the list, which the helper searches for the next video.
     */
    default List<ItemData> getItemDataList() {
        return new ArrayList<ItemData>((List) getListItems());
    }

    /** The rows as ItemData; a screen whose getListItems gives its beans overrides getItemDataList. */
    default List<?> getListItems() {
        return new ArrayList<ItemData<BaseItemAttribute>>();
    }

    /**
     * The playing row sits at bottom; scroll by dy when that is below the list.
     */
    default void scrollToPlayingItem(int bottom, int dy) {
        scrollIfNeeded(bottom, dy);
    }

    default void scrollIfNeeded(int bottom, int dy) {
        onAdsScrollRequest(bottom, dy);
    }

    default void onAdsScrollRequest(int bottom, int dy) {
        smoothScrollIfBelow(bottom, dy);
    }

    default void smoothScrollIfBelow(int bottom, int dy) {
    }

    /**
     * The row's player drew its first frames: its cover or tip goes away.
     */
    default void hidePreviewCover(BaseChannelVideoViewHolder holder) {
        hidePreviewTip(holder);
    }

    default void hidePreviewTip(BaseChannelVideoViewHolder holder) {
        onVideoPrepared(holder);
    }

    default void onVideoPrepared(BaseChannelVideoViewHolder holder) {
    }

    default void onVideoPrepared() {
    }

    /**
     * A video of a video-list channel has played more than half its length.
     */
    default void onVideoPlayedHalf(VideoInfo info, long position, long duration) {
        onVideoProgress(info, position, duration);
    }

    default void onVideoProgress(VideoInfo info, long position, long duration) {
        onPlayProgress(info, position, duration);
    }

    default void onPlayProgress(VideoInfo info, long position, long duration) {
    }

    /**
     * A video of a video-list channel has played long enough to offer its full version.
     */
    default void onPlayDelayReached(BaseChannelVideoViewHolder holder) {
        insertFullVideoItem(holder);
    }

    default void insertFullVideoItem(BaseChannelVideoViewHolder holder) {
        onPlayStart(holder);
    }

    default void onPlayStart(BaseChannelVideoViewHolder holder) {
    }

    default void onVideoCompleted(BaseChannelVideoViewHolder holder) {
        onPlayComplete(holder);
    }

    default void onPlayComplete(BaseChannelVideoViewHolder holder) {
    }

    /**
     * The video ended and the next row's video should play.
     */
    default void playNextVideo(BaseChannelVideoViewHolder holder) {
        scrollToNextItem(holder);
    }

    default void scrollToNextItem(BaseChannelVideoViewHolder holder) {
    }

    /**
     * A new video is about to play: the per-video flags start over.
     */
    default void prepareForPlay() {
        resetVideoFlags();
    }

    default void resetVideoFlags() {
        resetInsertState();
    }

    default void resetInsertState() {
        onPlayStop();
    }

    default void onPlayStop() {
    }

    default void onPlayItemStart() {
    }
}
