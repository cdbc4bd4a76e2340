package unnamed;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

/**
 * The item that drives a list player: the list's play helper asks it for its holder and player
 * layout, and the player layout reports its render events to it (set through
 * MediaPlayerFrameLayout.setMediaPlayerRenderHandlerCallback).
 * <p>
 * Its implementers name the same member in several ways, so each default hands on to the next
 * name of its group; an implementer overrides any one of them.
 */
public interface VideoPlayerCallback {

    // ---- the holder whose player this item drives

    default BaseChannelVideoViewHolder getViewHolder() {
        return getVideoHolder();
    }

    default BaseChannelVideoViewHolder getVideoHolder() {
        return getVideoViewHolder();
    }

    default BaseChannelVideoViewHolder getVideoViewHolder() {
        return getHolder();
    }

    default BaseChannelVideoViewHolder getHolder() {
        return null;
    }

    // ---- the player layout of that holder

    default MediaPlayerFrameLayout getMediaPlayerLayout() {
        return getPlayerLayout();
    }

    default MediaPlayerFrameLayout getPlayerLayout() {
        return getPlayerView();
    }

    default MediaPlayerFrameLayout getPlayerView() {
        return getPlayerFrame();
    }

    default MediaPlayerFrameLayout getPlayerFrame() {
        return getPlayer();
    }

    default MediaPlayerFrameLayout getPlayer() {
        return getMediaPlayer();
    }

    default MediaPlayerFrameLayout getMediaPlayer() {
        BaseChannelVideoViewHolder holder = getViewHolder();
        return holder == null ? null : holder.mediaPlayerLayout;
    }

    // ---- render events of the player layout

    /**
     * Playback of this item starts: the item shows its video area.
     */
    default void startAndUpdate() {
        showVideoView();
    }

    default void showVideoView() {
        onShow();
    }

    default void onShow() {
        showPlaceholder();
    }

    default void showPlaceholder() {
        showLoading();
    }

    default void showLoading() {
        showOverlayViews();
    }

    default void showOverlayViews() {
    }

    /**
     * The first frame is drawn: the item hides its cover.
     */
    default void onRenderingStart() {
        hideCover();
    }

    default void hideCover() {
        VideoPlayerCallbackDefaults.hideCover(this);
    }

    default void onVideoStart() {
        hidePlaceholder();
    }

    default void hidePlaceholder() {
        hideLoading();
    }

    default void hideLoading() {
    }

    /**
     * The player is reset: the item goes back to its idle look.
     */
    default void onReset() {
        hideVideoView();
    }

    default void hideVideoView() {
        onHide();
    }

    default void onHide() {
        resetPlayerView();
    }

    default void resetPlayerView() {
        resetVideoState();
    }

    default void resetVideoState() {
        showCover();
    }

    default void showCover() {
    }

    // ---- the player is attached to / released from this item

    default void onAttachPlayer() {
        ChannelLifecycle.attachPlayer(this);
    }

    default void release() {
        ChannelLifecycle.release(this);
    }

    default void onPlayerReleased() {
        ChannelLifecycle.onPlayerReleased(this);
    }

    // ---- what the page around the player asks of the item (an article's video, DetailViewController)

    /** The page's banner over the video shows or goes. */
    default void onShowBanner() {
    }

    default void onHideBanner() {
    }

    /** The page stops the video for good. */
    default void onForceStop() {
    }

    /** The user asks to try a failed video again. */
    default void onRetry() {
    }

    /** The user picks another video (a related one) to play here. */
    default void onPlayVideo(VideoInfo videoInfo) {
    }

    /** The last video of the item's list has played. */
    default void onAllPlayEnd() {
    }

    /** The playing video is to be shown as another type (another controller). */
    default void onVideoTypeChanged(String videoType) {
    }
}
