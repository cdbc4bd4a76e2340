/*
 * Hosts one CustomMediaPlayer and plays a queue of VideoInfo entries through it. Each entry is
 * taken from the head of allVideos and gets a controller from VideoPlayerFactory. The layout
 * answers the engine's prepare, state and error callbacks by logging them into errorReporter's
 * action trail, feeding videoStatisticManager and forwarding them to onStateChangedListener. The
 * handler field carries a PlayerMessageHandler: onPlayerPrepared starts its 500 ms status loop,
 * which fires progressCallbacks, and createAndStartPlayer posts a 5 s start watchdog.
 * clearPendingCallbacks runs before an engine is released or replaced, so neither message outlives
 * it.
 */
package com.tortemex.news2.ivideo;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.report.VideoPlayerInfoForReport;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.util.VideoErrorReporter;
import com.tortemex.news2.util.logreport.CustomError;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.PhoenixTvLiveMiniController;
import com.tortemex.news2.widget.controller.VideoDetailController;
import com.tortemex.news2.widget.controller.VideoImmersionTopController;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CustomMediaPlayer;
import unnamed.DelayedAction;
import unnamed.Logger;
import unnamed.NetworkStateUtil;
import unnamed.PrepareListener;
import unnamed.SharedPrefs;
import unnamed.VideoLauncher;
import unnamed.VideoPlayerCallback;
import unnamed.VideoPlayerFactory;
import unnamed.VideoReportManager;
import unnamed.VideoStatisticManager;
import unnamed.VideoTypeUtil;

public class MediaPlayerFrameLayout extends FrameLayout implements PrepareListener, CustomMediaPlayer.PlayerListener {
    public CustomMediaPlayer player;
    public int ratioType;
    /**
     * Passed to the controller factory; createAndStartPlayer sets it only on a mobile network with
     * no saved position for originVideoInfo, and resetCurrentController reuses it.
     */
    public boolean needTrafficTip;
    /**
     * Queue of videos still to play; an entry is polled off the head when it starts, so the
     * playing video is no longer in it. setAllVideos keeps the caller's list itself, so polling
     * also shortens that list.
     */
    public LinkedList<VideoInfo> allVideos = new LinkedList<>();
    public VideoInfo originVideoInfo;  // 原始视频数据
    public VideoInfo playingVideoInfo;   // 当前播放的视频数据
    @Deprecated
    public VideoPlayerCallback renderHandlerCallback;
    /**
     * One-shot flag read by playNext: the next detail-body video is paused instead of started, and
     * the flag clears.
     */
    public boolean pauseCurrentVideo;
    public VideoErrorReporter errorReporter;  // 日志上报
    public boolean isVideoList;   // 是否视频流中的视频
    /**
     * Stays -1 until setPosition; here it is only read back through getPosition.
     */
    public int position = -1;
    public VideoStatisticManager videoStatisticManager;   // 视频统计
    public BaseMediaController.VideoControllerListener onControllerListener;
    public CustomMediaPlayer.PlayerCallback onStateChangedListener;
    /**
     * -1 means no speed was chosen, so getSpeed falls back to the default speed.
     */
    public float speed = -1f;
    /**
     * Created in the field initializer, so it is bound to the looper of the thread that constructs
     * the view; it carries both the status loop and the start watchdog.
     */
    public Handler handler = new PlayerMessageHandler(this);
    /**
     * When false, onPrepare leaves the prepared engine unstarted.
     */
    public boolean pageInActive = true;
    /**
     * Copy-on-write, so dispatchProgressCallbacks can remove fired entries while it iterates.
     */
    public List<DelayedAction> progressCallbacks = new CopyOnWriteArrayList<>();

    /**
     * MSG_CHECK_STATUS repeats every 500 ms from onPlayerPrepared. MSG_NOT_PLAYING_AFTER_CREATION
     * fires once, 5 s after player creation.
     */
    static final int MSG_CHECK_STATUS = 1;
    static final int MSG_NOT_PLAYING_AFTER_CREATION = 101;

    public MediaPlayerFrameLayout(Context context) {
        super(context);
        // Both constructors build the error reporter, so errorReporter is set from construction
        // on.
        initErrorReporter();
    }

    public MediaPlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initErrorReporter();
    }


    public void setAllVideos(LinkedList<VideoInfo> videos) {
        allVideos = videos;
    }

    public LinkedList<VideoInfo> getAllVideos() {
        return allVideos;
    }

    public boolean hasNextVideo() {
        // peekFirst gives null both for an empty queue and for a null head entry, so either counts
        // as no next video.
        return allVideos.peekFirst() != null;
    }

    public void setComplete(boolean complete) {
        if (playingVideoInfo != null) {
            playingVideoInfo.setComplete(complete);
        }
    }

    public VideoInfo getOriginVideoInfo() {
        return originVideoInfo;
    }

    public void setOriginVideoInfo(VideoInfo originVideoInfo) {
        this.originVideoInfo = originVideoInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setOnStateChangedListener(CustomMediaPlayer.PlayerCallback onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    public void setOnControllerListener(BaseMediaController.VideoControllerListener onControllerListener) {
        this.onControllerListener = onControllerListener;
    }

    public void setPageInActive(boolean pageInActive) {
        this.pageInActive = pageInActive;
    }

    public void setIsVideoList(boolean isVideoList) {
        this.isVideoList = isVideoList;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    @Deprecated
    public void setMediaPlayerRenderHandlerCallback(VideoPlayerCallback callback) {
        this.renderHandlerCallback = callback;
    }

    public VideoPlayerCallback getMediaPlayerRenderHandlerCallback() {
        return renderHandlerCallback;
    }

    public void setPauseCurrentVideo(boolean pauseCurrentVideo) {
        this.pauseCurrentVideo = pauseCurrentVideo;
    }

    public VideoInfo getPlayingVideoInfo() {
        return playingVideoInfo;
    }

    public void setSpeed(float speed) {
        if (player != null) {
            player.setPlaybackSpeed(speed);
        }
        // Stored even with no player, so a later getSpeed or reapplySpeed returns it.
        this.speed = speed;
    }

    public float getSpeed() {
        // Resolution order is the engine's live speed, then the stored speed, then the default;
        // e.g. with no player and speed -1 the default speed is returned.
        if (player != null && player.getSpeed() > 0) {  // >0表示成功从引擎获取了真实的倍速值
            return player.getSpeed();
        }
        return speed > 0 ? speed : VideoTypeUtil.getDefaultSpeed(getContext());
    }

    public CustomMediaPlayer.PlayerCallback getOnStateChangedListener() {
        return onStateChangedListener;
    }

    /**
     * 切换播放地址，重用当前的player
     */
    public void changeVideoUrl(String url) {
        if (player != null) {
            // Drops the status loop, the watchdog and all progress callbacks before the engine
            // restarts on the new URL, so thresholds set for the old stream cannot fire on the new
            // one.
            clearPendingCallbacks();
            player.restartWithUrl(url);
        }
    }

    /**
     * 重启播放
     */
    public void retryPrepare() {
        if (player != null) {
            appendReportAction("retryPrepare");
            player.retryPrepare();
        }
    }

    /**
     * 重启播放
     */
    public void retryPrepareWithUrl(String notDecryptUrl) {
        if (player != null) {
            appendReportAction("retryPrepare");
            player.retryPrepareWithUrl(notDecryptUrl);
        }
    }

    /**
     * 存储seek时间
     */
    public void saveSeekProgress() {
        // Nothing is saved for a video past 99%, for an unknown position or duration, or before
        // playback has advanced, so the stored resume point stays as it was.
        if (playingVideoInfo == null || isNearEnd()) {
            return;
        }
        if (getCurrentPosition() <= 0) {
            return;
        }
        playingVideoInfo.setSeekTime(getCurrentPosition());
        VideoTypeUtil.saveProgress(playingVideoInfo);
    }

    public void setSeekTime(long seekTime) {
        // A completed video keeps its seek time.
        if (playingVideoInfo == null || playingVideoInfo.isComplete()) {
            return;
        }
        playingVideoInfo.setSeekTime(seekTime);
    }

    public void seekToSavedPosition() {
        if (player == null || playingVideoInfo == null) {
            return;
        }
        long position = getSavedSeekTime(playingVideoInfo);
        // Only a positive saved time seeks; 0 means the video is not savable or nothing is stored.
        if (position > 0) {
            appendReportAction("seekPlayer,seekTime=" + position);
            player.seekToTime(position);
        }
    }

    @Override
    public void onPlayerPaused() {
        appendReportAction("onPaused");
        updateStatistics();
        hideLiveTips();

        if (onStateChangedListener != null) {
            onStateChangedListener.onPlayerPaused();
        }
    }

    public void addProgressCallback(DelayedAction progressCallback) {
        progressCallbacks.add(progressCallback);
    }

    public void reapplySpeed() {
        // Writes the resolved speed to both the engine and the field; with speed -1 and no engine
        // speed, the default becomes the stored speed.
        setSpeed(getSpeed());
    }

    @Override
    public void onVideoSeekRenderingStart() {
        if (getMediaController() != null) {
            getMediaController().onPlaybackStopped();
        }
    }

    public void removeAdVideos() {
        // Drops the leading run of queued entries that share the playing video's ad type, null
        // entries included, and stops at the first other entry. For example, playing video_pre_ad
        // with a queue of [pre_ad, pre_ad, body, after_ad] leaves [body, after_ad]. When the
        // playing video is neither ad type, the loop walks the whole queue and removes nothing.
        if (playingVideoInfo == null) {
            return;
        }
        Iterator<VideoInfo> iterator = allVideos.iterator();
        while (iterator.hasNext()) {
            VideoInfo videoInfo = iterator.next();
            if ("video_pre_ad".equals(playingVideoInfo.getVideoType())) {
                if (videoInfo == null || "video_pre_ad".equals(videoInfo.getVideoType())) {
                    iterator.remove();
                } else {
                    return;
                }
            } else if ("video_after_ad".equals(playingVideoInfo.getVideoType())) {
                if (videoInfo == null || "video_after_ad".equals(videoInfo.getVideoType())) {
                    iterator.remove();
                } else {
                    return;
                }
            }
        }
    }

    @Deprecated
    public void startRenderHandler() {
        appendReportAction("startAndUpdateRenderHandler");
        if (renderHandlerCallback != null) {
            renderHandlerCallback.startAndUpdate();
        }
    }

    public void startPlayer() {
        if (player != null) {
            appendReportAction("startPlayer");
            player.startPlayback();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.stopPlayer();
        }
    }

    /**
     * Looks up the stored entry by id; returns 0 for a null video, an unsavable video or one with
     * no stored entry.
     */
    public long getSavedSeekTime(VideoInfo targetVideoInfo) {
        if (targetVideoInfo == null) {
            return 0;
        }
        if (!targetVideoInfo.isCanSaveProgress()) {
            return 0;
        }
        VideoInfo savedVideoInfo = VideoTypeUtil.getSavedVideoInfo(targetVideoInfo.getId());
        if (savedVideoInfo != null) {
            return savedVideoInfo.getSeekTime();
        }

        return 0;
    }

    public void createAndStartPlayer(LinkedList<VideoInfo> videoList) {
        appendReportAction("createAndStartPlayer----------->");
        // The old engine's messages and callbacks are cleared before the engine itself is
        // released, so nothing from it fires against the new player.
        if (player != null) {
            clearPendingCallbacks();
            player.releaseAll();
        }
        setAllVideos(videoList);

        hideLiveTips();
        player = new CustomMediaPlayer(getContext(), this);
        // Posted before any video is taken; 5 s later PlayerMessageHandler checks whether playback
        // got past 100 ms.
        handler.sendEmptyMessageDelayed(MSG_NOT_PLAYING_AFTER_CREATION, 5000);
        player.setPlayerListener(this);
        player.setScreenOnWhilePlaying(true);
        player.setRotationType(ratioType);
        player.setPrepareListener(this);

        // Polling makes the head the playing video and removes it from the queue; an empty queue
        // leaves the new player with no controller set and nothing prepared.
        VideoInfo videoInfo = allVideos.pollFirst();
        if (videoInfo != null) {
            playingVideoInfo = videoInfo;

            // On a mobile network the traffic tip is shown only when originVideoInfo has no saved
            // position; e.g. a saved seek time of 30000 ms suppresses it.
            needTrafficTip = NetworkStateUtil.isMobileNetwork() && getSavedSeekTime(originVideoInfo) <= 0;
            BaseMediaController mediaController = VideoPlayerFactory.createController(getContext(), videoInfo, needTrafficTip);
            if (mediaController != null) {
                mediaController.setOnVideoControllerListener(onControllerListener);
                mediaController.setIsVideoList(isVideoList);
            }
            player.setController(mediaController);

            // Status "0" marks the video offline, as in isVideoOffline. The engine is released
            // without preparing, and clearPendingCallbacks also cancels the watchdog posted above.
            if ("0".equals(playingVideoInfo.getStatus())) {
                clearPendingCallbacks();
                player.stopAndReleasePlayer();
                return;
            }
            String url = videoInfo.getUrl();
            player.prepare(url, VideoTypeUtil.getPlayParams(videoInfo));

            // A new statistics manager per started video; updateStatistics feeds it the engine
            // state from the callbacks below.
            videoStatisticManager = new VideoStatisticManager(videoInfo);
        }
    }

    public void updateVideoInfo(VideoInfo videoInfo) {
        // Entries match by id, so an info without an id changes nothing. A match replaces the held
        // reference, and only a match on the playing video reaches the controller.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getId())) {
            return;
        }
        if (originVideoInfo != null && TextUtils.equals(videoInfo.getId(), originVideoInfo.getId())) {
            originVideoInfo = videoInfo;
        }
        if (playingVideoInfo != null && TextUtils.equals(videoInfo.getId(), playingVideoInfo.getId())) {
            playingVideoInfo = videoInfo;
            if (player != null) {
                BaseMediaController controller = player.getController();
                if (controller != null) {
                    controller.onVideoInfoUpdated(videoInfo);
                }
            }
        }
    }

    @Override
    public void onPlayerPrepared() {
        appendReportAction("onPrepared");
        updateStatistics();
        if (onStateChangedListener != null) {
            onStateChangedListener.onPlayerPrepared();
        }
        // Removing first keeps a single 500 ms loop even if prepare is reported twice.
        handler.removeMessages(MSG_CHECK_STATUS);
        handler.sendEmptyMessageDelayed(MSG_CHECK_STATUS, 500);

    }

    public final void appendReportAction(String op) {
        // Logged even when no reporter exists.
        Logger.debug("MediaPlayerFrameLayout", String.format("appendReportAction %s", op));
        if (errorReporter == null) {
            return;
        }
        errorReporter.appendAction(op);
    }

    public void recordPlayHistory() {
        // Needs both an engine and a playing video; release calls it before freeing the engine.
        if (player == null || playingVideoInfo == null) {
            return;
        }
        VideoTypeUtil.addPlayHistory(playingVideoInfo);
    }

    public boolean isVideoOffline() {
        if (playingVideoInfo != null) {
            String status = playingVideoInfo.getStatus();
            return "0".equals(status);
        }
        return false;
    }

    public void startPlayList(LinkedList<VideoInfo> videoList) {
        appendReportAction("handlePlayItem");
        // Set here before createAndStartPlayer, which computes it again with the saved-position
        // rule.
        needTrafficTip = NetworkStateUtil.isMobileNetwork();
        createAndStartPlayer(videoList);
    }

    public BaseMediaController getMediaController() {
        if (player == null) {
            return null;
        }
        return player.getController();
    }

    public void exitFullScreen() {
        if (player != null) {
            BaseMediaController controller = player.getController();
            // A controller in full screen leaves through its own toggle; otherwise the engine is
            // asked directly.
            boolean inFullScreen = controller != null && controller.isFullScreen();
            appendReportAction("exitFullScreen isFull=" + inFullScreen);
            if (inFullScreen) {
                controller.toggleFullScreen();
            } else {
                player.exitFullScreen();
            }
        }
    }

    /**
     * The full-screen state, which the back and exit-full-screen paths of the callers ask for;
     * isBuffering answers whether the video plays.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isFullScreen();
        }
        return false;
    }

    public boolean isBuffering() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    // 播放位置或时长无效，或已播放超过99%
    public final boolean isNearEnd() {
        long currentPosition = getCurrentPosition();
        long duration = getDuration();
        // For example, 59500 of 60000 ms gives 0.9917 and counts as near the end. The -1 returned
        // without a player also counts, while 0 over 0 gives NaN and does not.
        return currentPosition < 0 || duration < 0 || (float) currentPosition / duration > 0.99;
    }

    public void pausePlayer() {
        if (player != null) {
            appendReportAction("pausePlayer");
            player.pause();
        }
    }

    /**
     * Same pause as pausePlayer; only the logged action name differs.
     */
    public void inactivePausePlayer() {
        if (player != null) {
            appendReportAction("inactivePausePlayer");
            player.pause();
        }
    }

    public void playNext() {
        if (player == null) {
            return;
        }
        appendReportAction("playNext");
        clearPendingCallbacks();
        // Stops the finished engine and reuses the same CustomMediaPlayer object through
        // recreatePlayer, unlike createAndStartPlayer, which builds a new one; an empty queue
        // leaves it stopped.
        player.stopAndReleasePlayer();

        VideoInfo videoInfo = allVideos.pollFirst();
        if (videoInfo != null) {
            playingVideoInfo = videoInfo;
            BaseMediaController mediaController = VideoPlayerFactory.createController(getContext(), videoInfo, false);
            if (mediaController != null) {
                mediaController.setOnVideoControllerListener(onControllerListener);
                mediaController.setIsVideoList(isVideoList);
            }
            player.setController(mediaController);
            String url = videoInfo.getUrl();
            player.recreatePlayer(url, VideoTypeUtil.getPlayParams(videoInfo));

            videoStatisticManager = new VideoStatisticManager(videoInfo);
            // pauseCurrentVideo applies once, and only to detail-body types; any other type starts
            // straight away and keeps the flag.
            if (pauseCurrentVideo && ("video_detail_body".equals(playingVideoInfo.getVideoType())
                    || "video_collection_detail_body".equals(playingVideoInfo.getVideoType()))) {
                pauseCurrentVideo = false;
                pausePlayer();
            } else {
                startPlayer();
            }
        }
    }

    public void resetSpeed() {
        // -1 makes getSpeed fall back to the engine speed or the default again.
        speed = -1f;
        if (player != null) {
            player.resetSpeed();
        }
    }

    /**
     * 重置播放器
     */
    public void reset() {
        appendReportAction("resetMediaPlayerLayout");
        // The queue and the playing video are dropped, but originVideoInfo stays; playUrl uses it
        // to rebuild a player after a reset.
        allVideos.clear();
        playingVideoInfo = null;

        pauseCurrentVideo = false;
        resetSpeed();

        clearPendingCallbacks();

        if (player != null) {
            // Listener and controller are unhooked before releaseAll, so later engine callbacks no
            // longer reach this layout or the old controller.
            player.setPlayerListener(null);
            player.setController(null);
            player.releaseAll();
            player.resetSpeed();
            player = null;
        }

        if (renderHandlerCallback != null) {
            renderHandlerCallback.onReset();
        }
    }

    public final void clearPendingCallbacks() {
        // reset引擎时，及时停止后台的回调
        if (handler != null) {
            // A null token removes every message and posted Runnable, which ends the status loop
            // and cancels the watchdog.
            handler.removeCallbacksAndMessages(null);
        }

        // Progress callbacks are dropped rather than kept for the next video, so callers must add
        // them again.
        progressCallbacks.clear();
    }

    public void resetCurrentController(@Nullable BaseMediaController controller, String videoType, boolean keepToolbarVisible) {
        if (player == null) {
            return;
        }
        appendReportAction("resetCurrentController " + keepToolbarVisible);

        // The type override is applied before the factory call, so a newly created controller
        // follows the new type.
        if (playingVideoInfo != null && !TextUtils.isEmpty(videoType)) {
            playingVideoInfo.setVideoType(videoType);
        }

        if (controller == null && playingVideoInfo != null) {
            controller = VideoPlayerFactory.createController(getContext(), playingVideoInfo, needTrafficTip);
        }

        if (controller != null) {
            controller.setOnVideoControllerListener(onControllerListener);
            player.attachController(controller, keepToolbarVisible);
        }
    }

    public final void dispatchProgressCallbacks() {
        // CopyOnWriteArrayList iterates over a snapshot, so removing a fired action inside the
        // loop is allowed and that action leaves the list. Nothing fires while the duration is
        // unknown. For example, type 1001 with positionMs 10000 fires at 12000 ms, and type 1002
        // with percent 0.5 fires at 30000 of 60000 ms.
        for (DelayedAction action : progressCallbacks) {
            if (action.getCallback() != null && getDuration() > 0) {
                int type = action.getType();
                boolean shouldNotify;
                // 1001：按播放毫秒数触发，1002：按播放进度百分比触发
                switch (type) {
                    case 1001:
                        shouldNotify = getCurrentPosition() >= action.getPositionMs();
                        break;
                    case 1002:
                        shouldNotify = (float) (getCurrentPosition()) / getDuration() >= action.getPercent();
                        break;
                    default:
                        shouldNotify = false;
                }
                if (shouldNotify) {
                    action.getCallback().onTrigger();
                    progressCallbacks.remove(action);
                }
            }
        }
    }

    @Override
    public void onVideoRenderingStart() {
        if (renderHandlerCallback != null) {
            renderHandlerCallback.onRenderingStart();
        }
        if (getMediaController() != null) {
            getMediaController().onPlaybackReset();
        }
    }

    @Override
    public void onPrepare() {
        appendReportAction("onPrepare");

        // Marks the rotation hint for detail and immersion controllers on mobile data while the
        // traffic tips have never been shown.
        BaseMediaController controller = getMediaController();
        if ((controller instanceof VideoDetailController || controller instanceof VideoImmersionTopController)
                && NetworkStateUtil.isMobileNetwork() && !SharedPrefs.getBoolean(getContext(), "have_shown_traffic_tips", false)) {
            controller.markRotationHintShown();
        }

        // Called through the PrepareListener set in createAndStartPlayer; an inactive page leaves
        // the engine prepared but not started.
        if (pageInActive) {
            startPlayer();
        }
    }

    @Override
    public void onVideoStart() {
        appendReportAction("onVideoStart");
        updateStatistics();
        if (onStateChangedListener != null) {
            onStateChangedListener.onVideoStart();
        }

        BaseMediaController mediaController = getMediaController();
        if (mediaController != null) {
            // The controller's progress updates start once playback starts.
            mediaController.scheduleProgressUpdate();
        }
    }

    @Override
    public void onCompletion() {
        appendReportAction("onCompletion >>");
        updateStatistics();
        if (onStateChangedListener != null) {
            onStateChangedListener.onCompletion();
        }
    }

    @Override
    public void onError(String errorCode) {
        updateStatistics();
        if (onStateChangedListener != null) {
            onStateChangedListener.onError(errorCode);
        }

        // Cancelling the watchdog keeps a failed start from also being reported as a timeout.
        handler.removeMessages(MSG_NOT_PLAYING_AFTER_CREATION);
        appendReportAction("onError errorCode:" + errorCode);
        reportError(CustomError.VIDEO_PLAY_ERROR);
    }


    public final void reportError(CustomError reason) {
        if (errorReporter == null) {
            return;
        }

        VideoPlayerInfoForReport videoPlayerInfoForReport = new VideoPlayerInfoForReport();

        // Codec mode 1 is labelled hardware and 0 software; any other value leaves the codec unset
        // in the report.
        int mediaCodec = player.getMediaCodecMode();
        switch (mediaCodec) {
            case 1:
                videoPlayerInfoForReport.setCurrentMediaCodec("MEDIA_CODEC_HARDWARE");
                break;
            case 0:
                videoPlayerInfoForReport.setCurrentMediaCodec("MEDIA_CODEC_SOFTWARE");
                break;
        }
        // Only Config.VIDEO_PLAYER_TYPE "1" is labelled androidMediaPlayer; every other value is
        // reported as ijkMediaPlayer.
        if (TextUtils.equals(Config.VIDEO_PLAYER_TYPE, "1")) {
            videoPlayerInfoForReport.setVideoPlayerType("androidMediaPlayer");
        } else {
            videoPlayerInfoForReport.setVideoPlayerType("ijkMediaPlayer");
        }

        videoPlayerInfoForReport.setFinalVideoUrl(player.getPlayingUrl());
        errorReporter.setPlayerInfo(videoPlayerInfoForReport);
        errorReporter.setVideoInfo(playingVideoInfo);
        errorReporter.report(reason);
    }

    @Override
    public void onBufferingStart() {
        appendReportAction("onBufferStart");
        updateStatistics();
    }

    @Override
    public void onBufferingEnd() {
        appendReportAction("onBufferEnd");
        updateStatistics();
    }

    @Override
    public void onInfo(int what, int extra) {
        if (errorReporter != null) {
            // Logged only while a reporter exists, since the reporter also supplies the text for
            // what and extra.
            appendReportAction("onInfo " + errorReporter.getInfoDescription(what, extra));
        }
    }

    public final void hideLiveTips() {
        // A launcher is built on each call; a player it reports active is resumed only while the
        // live mini controller is attached.
        VideoLauncher videoLauncher = new VideoLauncher();

        if (videoLauncher.isPlayerActive() && getMediaController() instanceof PhoenixTvLiveMiniController) {
            videoLauncher.resumePlayer();
        }
    }

    public final void updateStatistics() {
        if (videoStatisticManager != null && player != null) {
            // Skipped when there is no engine, or before createAndStartPlayer or playNext has set
            // a statistics manager.
            videoStatisticManager.onPlayerStateChanged(player.getPlayerState());
        }
    }

    public long getCurrentPosition() {
        if (player != null) {
            // Phoenix TV positions add the stored seek time to the engine position, e.g. a seek
            // time of 60000 plus an engine position of 5000 gives 65000 ms. Without an engine -1
            // is returned.
            if (VideoTypeUtil.isPhoenixTvVideo(playingVideoInfo)) {
                return playingVideoInfo.getSeekTime() + player.getCurrentPosition();
            } else {
                return player.getCurrentPosition();
            }
        }
        return -1;
    }

    public long getDuration() {
        if (player != null) {
            if (VideoTypeUtil.isPhoenixTvVideo(playingVideoInfo)) {
                // For Phoenix TV videos the length comes from the video data rather than from the
                // engine.
                return playingVideoInfo.getPhoenixVideoLength();
            } else {
                return player.getDuration();
            }
        }
        return -1;
    }

    public IPlayerState getMediaPlayerState() {
        if (player != null) {
            return player.getPlayerState();
        }
        // No engine reads as STATE_DEFAULT.
        return IPlayerState.STATE_DEFAULT;
    }


    // ---- the names some screens use for the members above

    public void resume() {
        startPlayer();
    }

    public void pause() {
        pausePlayer();
    }

    public void stop() {
        stopPlayer();
    }

    public void pauseWhenInactive() {
        inactivePausePlayer();
    }

    public void playVideoList(LinkedList<VideoInfo> videoList) {
        startPlayList(videoList);
    }

    public void skipAllAds() {
        removeAdVideos();
    }

    /**
     * The played video ends: it goes into the play history.
     */
    public void completePlay() {
        recordPlayHistory();
    }

    public boolean isPlayable() {
        // Same result as isBuffering, which is the engine's playing state.
        return isBuffering();
    }

    public boolean isPlayEnd() {
        return getMediaPlayerState() == IPlayerState.STATE_COMPLETED;
    }

    /**
     * The first frame is up: the controller's cover goes.
     */
    public void hideCover() {
        BaseMediaController controller = getMediaController();
        if (controller != null) {
            controller.hideThumb();
        }
    }

    public void hideLoading() {
        BaseMediaController controller = getMediaController();
        if (controller != null) {
            controller.hideLoadingView();
        }
    }

    public void resumePlayer() {
        startPlayer();
    }

    public void stopPlay() {
        stopPlayer();
    }

    public boolean hasNext() {
        return hasNextVideo();
    }

    public void startPlaylist(LinkedList<VideoInfo> videoList) {
        startPlayList(videoList);
    }

    public void seekTime(long seekTime) {
        setSeekTime(seekTime);
    }

    public void setUrl(String url) {
        changeVideoUrl(url);
    }

    /**
     * The playing video from its start again, on a new engine.
     */
    public void replay() {
        retryPrepare();
    }

    /**
     * The saved position of the video just prepared is taken up.
     */
    public void initState() {
        seekToSavedPosition();
    }

    public boolean isFullScreen() {
        return player != null && player.isFullScreen();
    }

    /**
     * The controller's play button: playback goes on (BaseMediaController.pauseAndShow).
     */
    public void pauseAndShow() {
        BaseMediaController controller = getMediaController();
        if (controller != null) {
            controller.pauseAndShow(false);
        }
    }

    /**
     * Plays url as the current video: on the present player, or, when the player was reset, on a
     * new one for the playing (else the original) video.
     */
    public void playUrl(String url) {
        if (player != null) {
            changeVideoUrl(url);
            return;
        }
        // After reset playingVideoInfo is null, so originVideoInfo is used: its URL is overwritten
        // and a one-item queue starts a fresh player. With neither set, nothing happens.
        VideoInfo videoInfo = playingVideoInfo != null ? playingVideoInfo : originVideoInfo;
        if (videoInfo != null) {
            videoInfo.setUrl(url);
            LinkedList<VideoInfo> videoList = new LinkedList<>();
            videoList.add(videoInfo);
            startPlayList(videoList);
        }
    }

    public void playEnd(String url) {
        playUrl(url);
    }

    /**
     * Lets the engine of the playing video go, its progress kept first. The queue, the controller
     * and this view stay, so playNext or a replay builds a new engine.
     */
    public void release() {
        // History is recorded before the engine goes, since recordPlayHistory needs a non-null
        // player.
        recordPlayHistory();
        if (player != null) {
            clearPendingCallbacks();
            player.stopAndReleasePlayer();
        }
    }

    public VideoStatisticManager getVideoStatisticManager() {
        return videoStatisticManager;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (errorReporter != null) {
            // Registered while attached and unregistered on detach, so the reporter is tracked
            // only while the view is in a window.
            VideoReportManager.getInstance(getContext()).register(errorReporter);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (errorReporter != null) {
            VideoReportManager.getInstance(getContext()).unregister(errorReporter);
        }
    }

    public final void initErrorReporter() {
        // Runs from both constructors; the content description labels the view.
        errorReporter = new VideoErrorReporter(getContext());
        setContentDescription("MediaPlayerFrameLayout");
    }

}
