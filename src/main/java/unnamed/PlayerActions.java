/*
 * Static do-nothing handlers for the events of a video controller's listener, each taking the
 * listener first. None of them reads its arguments or calls back into the listener, so a call has
 * no effect whatever values are passed.
 */
package unnamed;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.BaseMediaController;

/**
 * The default handling of a controller listener's events, for listeners that take no part in
 * them: each takes the listener as its first argument and does nothing.
 */
public final class PlayerActions {

    /**
     * No instances: every member is static.
     */
    private PlayerActions() {
    }

    public static void onVideoInfoChanged(BaseMediaController.VideoControllerListener listener, VideoInfo videoInfo) {
    }

    /**
     * Same empty handling as onVideoInfoChanged, under another name.
     */
    public static void notifyVideoInfo(BaseMediaController.VideoControllerListener listener, VideoInfo videoInfo) {
    }

    public static void notifyVideoInfoChanged(BaseMediaController.VideoControllerListener listener, VideoInfo videoInfo) {
    }

    public static void onScreenModeChanged(BaseMediaController.VideoControllerListener listener, boolean portraitVideo, boolean fullScreen) {
    }

    /**
     * portraitVideo and fullScreen are passed through unread, as in onScreenModeChanged.
     */
    public static void notifyScreenMode(BaseMediaController.VideoControllerListener listener, boolean portraitVideo, boolean fullScreen) {
    }

    public static void notifyPlayStateChanged(BaseMediaController.VideoControllerListener listener, boolean portraitVideo, boolean fullScreen) {
    }

    public static void onClose(BaseMediaController.VideoControllerListener listener) {
    }

    public static void onCloseClicked(BaseMediaController.VideoControllerListener listener) {
    }

    /**
     * Like onClose and onCloseClicked, this does nothing with the listener.
     */
    public static void notifyClose(BaseMediaController.VideoControllerListener listener) {
    }

    public static void onBackClicked(BaseMediaController.VideoControllerListener listener) {
    }

    public static void notifyBackClicked(BaseMediaController.VideoControllerListener listener) {
    }

    public static void onNextVideo(BaseMediaController.VideoControllerListener listener) {
    }
}
