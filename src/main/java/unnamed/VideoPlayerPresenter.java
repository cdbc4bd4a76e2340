/*
 * Drives one inline video player on a detail screen, moving it between an in-page mode and a
 * floating window as the list scrolls. Setup runs in this order: construct with a context, call
 * initWithLayout or initWithWebView to create the player layout and detail controller, then
 * initController for the floating controller. prepareVideo records layout geometry and starts
 * playback through playOrPrepare, which plays at once or hops through a pool thread back to the UI
 * thread. Player callbacks update playState (0 idle, 1 playing, 2 paused, 3 completed, 4 force
 * stopped), and that value gates floating, pausing and resuming. destroy suspends playback and
 * releases both controllers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoRelation;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengWebView;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * createPlayer registers this same instance with the player three times, as controller listener,
 * state listener and render handler callback.
 */
public class VideoPlayerPresenter
        implements CustomMediaPlayer.PlayerCallback, BaseMediaController.MediaControllerListener,
        VideoPlayerCallback, FloatCloseListener {
    /**
     * Stays null until initWithLayout or initWithWebView runs with a non-null context, which is
     * why most methods check it first.
     */
    public MediaPlayerFrameLayout playerLayout;
    public DetailViewController detailController;
    public IfengWebView webView;

    /**
     * restoreStandby and attachFloatVideo dereference it directly, so their callers here check it
     * for null before calling them.
     */
    public FloatVideoController controller;
    public Context context;
    public int firstPlay = 1;
    /**
     * Id from the last prepareVideo call; pausePlayback passes it to the detail view when no next
     * video is queued.
     */
    public String videoId;
    public String pageId;
    /**
     * Holds the realColumnId argument of prepareVideo, not its columnId argument, and is compared
     * in playOrPrepare.
     */
    public String columnId;
    /**
     * Info last handed to playVideo; onVideoTypeChanged changes its type and plays it again.
     */
    public VideoInfo currentInfo = new VideoInfo();

    /**
     * The negative of this view's top is the scroll distance that the scroll listener compares
     * with triggerTop and offset.
     */
    public View anchorView;
    /**
     * Replaced from the player in onVideoPrepared and onError, so it can become null; the
     * statistics and volume code check it first.
     */
    public VideoInfo lastInfo = new VideoInfo();

    /**
     * Copied ahead of the requested video each time playVideo builds the list it hands to the
     * player.
     */
    public LinkedList<VideoInfo> playlist = new LinkedList<>();
    public Channel channel;
    /**
     * Stays -1 until prepareVideo sets it to the video's bottom edge; the scroll listener does
     * nothing while it is not positive.
     */
    public int triggerTop = -1;
    /**
     * Video top from prepareVideo, passed to showFloatVideo when the player floats.
     */
    public int viewTop = -1;

    /** 0: idle / no video 1: prepared or playing 2: paused 3: completed 4: force stopped */
    public int playState = 0;

    /** 0: detail screen 1: floating window */
    public int playMode = 0;
    /**
     * When non-empty, it is copied into the statistics manager's video info before each report.
     */
    public String refType;
    /**
     * A value of zero or below disables the lower-bound check in the scroll listener.
     */
    public int offset;

    /**
     * Stores the ids and channel, lays out the detail view, builds an h5 video info, starts it,
     * and then records the scroll thresholds.
     */
    public void prepareVideo(int topOfScreen,
                           int videoTops,
                           int heightOfScreen,
                           int videoHeight,
                           Channel channel,
                           String pageId,
                           String videoId,
                           String videoUrl,
                           String title,
                           String thumb,
                           String duration,
                           String statisticID,
                           String columnId,
                           String realColumnId,
                           String docID,
                           String simID,
                           boolean floatNeedCenter) {
        this.videoId = videoId;
        this.pageId = pageId;
        this.columnId = realColumnId;
        this.channel = channel;
        if (detailController != null) {
            // When centring is requested, the top of screen becomes 0 and the final flag is true.
            if (!floatNeedCenter) {
                detailController.setLayout(topOfScreen, videoTops, heightOfScreen, videoHeight, false);
            } else {
                detailController.setLayout(0, videoTops, heightOfScreen, videoHeight, true);
            }
        }

        VideoInfo videoInfo = new VideoInfo();
        // This type string keeps onVideoPrepared from reporting an ad start for videos built here.
        videoInfo.setVideoType("video_doc_h5");
        videoInfo.setId(videoId);

        videoInfo.setUrl(videoUrl);
        // Duration text is converted to seconds and stored as a string length.
        videoInfo.setLength(String.valueOf(DateFormats.parseSeconds(duration)));
        videoInfo.setrToken(docID);
        videoInfo.setSimId(simID);
        videoInfo.setTag(StatisticUtil.TagId.t29.toString());
        videoInfo.setTitle(title);
        videoInfo.setThumbnail(thumb);
        videoInfo.setStatisticID(statisticID);
        videoInfo.setColumnId(columnId);
        videoInfo.setAdFrom("news");
        playOrPrepare(videoInfo);

        // triggerTop is the bottom edge of the video: videoTops 400 with videoHeight 600 gives
        // 1000. offset subtracts screen width minus 90dp from videoTops: width 1080 and 270px for
        // 90dp give 810, so videoTops 1000 yields offset 190.
        viewTop = videoTops;
        triggerTop = videoTops + videoHeight;
        int statusBarHeight = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(90.0F);
        offset = videoTops - statusBarHeight;
    }

    /**
     * Returns on null or id-less info, then runs a pool task that posts playVideo to the
     * activity's UI thread. Nothing plays if the activity is missing or finishing.
     */
    public final void loadVideoAsync(final VideoInfo videoInfo) {
        if (videoInfo == null) return;
        if (TextUtils.isEmpty(videoInfo.getId())) return;
        String currentChannelId = channel == null ? "" : channel.getId();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            if (firstPlay == 1) {
                firstPlay = 0;
            }
            if (VideoTypeUtil.getActivity(context) != null && !VideoTypeUtil.getActivity(context).isFinishing()) {
                VideoTypeUtil.getActivity(context).runOnUiThread(() -> playVideo(videoInfo));
            }
        });
    }

    /**
     * Returns without effect for null or id-less info and before createPlayer. Otherwise it resets
     * the player, starts it with the queued list and sets state 1.
     */
    public final void playVideo(VideoInfo videoInfo) {
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getId())) {
            if (playerLayout != null) {
                playerLayout.reset();
                currentInfo = videoInfo;
                LinkedList<VideoInfo> newList = new LinkedList<>();
                newList.add(videoInfo);
                if (playlist != null && !playlist.isEmpty()) {
                    // Inserting at index 0 puts the playlist entries first: playlist [A, B] with
                    // video C gives [A, B, C].
                    newList.addAll(0, playlist);
                }

                playerLayout.setVisibility(View.VISIBLE);
                playerLayout.setOriginVideoInfo(videoInfo);
                playerLayout.createAndStartPlayer(newList);
                playerLayout.startRenderHandler();

                // Set immediately after starting, before any prepared callback arrives, so the
                // scroll listener already treats the video as active.
                playState = 1;
                if (playMode == 0 && playerLayout != null) {
                    if (detailController != null)
                        detailController.showTips();
                }

                // A new video that starts while floating returns the player to in-page mode.
                if (playMode == 1 && controller != null) {
                    restoreStandby();
                }
            }
        }
    }

    /**
     * Plays directly only when the validator returns false for these ids and the URL is valid.
     * Every other case goes through loadVideoAsync, which still requires a non-empty id.
     */
    public final void playOrPrepare(VideoInfo videoInfo) {
        String currentChannelId = channel != null ? channel.getId() : "";
        if (!AdBeanValidator.isValid(currentChannelId, videoInfo.getColumnId(), columnId, videoInfo.getId())
                && URLUtil.isValidUrl(videoInfo.getUrl())) {
            playVideo(videoInfo);
        } else {
            loadVideoAsync(videoInfo);
        }
    }

    /**
     * Switches to mode 0, passes the state to the detail view and slides the floating window out.
     * Rotation is turned back on unless the video has completed.
     */
    public void restoreStandby() {
        setPlayMode(0);
        if (detailController != null) {
            detailController.updatePlayState(playState);
        }
        controller.slideOut();
        if (getPlayState() != 3) {
            setRotationEnabled(true);
        }
    }

    /**
     * Completed or force-stopped videos never float; rotation is turned off before the window
     * shows, and restoreStandby turns it back on.
     */
    public final void attachFloatVideo() {
        if (getPlayState() == 3 || getPlayState() == 4) {
            return;
        }
        setRotationEnabled(false);
        controller.showFloatVideo(this, playerLayout, viewTop);
    }

    /**
     * Pauses and saves the seek position, leaving completed videos untouched.
     */
    public void resetPlayer() {
        if (playState == 3) return;
        if (playerLayout != null) {
            playerLayout.pausePlayer();
            playerLayout.saveSeekProgress();
            markPaused();
        }
    }

    /**
     * State 4 is kept here, so a force stop is never downgraded to paused.
     */
    public final void markPaused() {
        if (playState != 4) {
            playState = 2;
        }
    }

    /**
     * Restarts the player and sets state 1, except after completion.
     */
    public void resetToIdle() {
        if (playState == 3) return;
        if (playerLayout != null) {
            playerLayout.startPlayer();
            playState = 1;
        }
    }

    /**
     * Reports statistics, then either plays the next queued video or leaves full screen and tells
     * the detail view that the video stopped. onCompletion and onRotationChanged both end here.
     */
    public final void pausePlayback() {
        reportStatistics(true);

        if (playerLayout != null && playerLayout.hasNextVideo()) {
            playerLayout.playNext();
        } else {
            if (playerLayout != null) {
                if (playerLayout.isPlaying()) {
                    playerLayout.exitFullScreen();
                }
            }

            if (detailController != null) {
                detailController.onVideoPaused(videoId);
            }
        }
    }

    /**
     * Returns silently without a player or statistics manager. Otherwise it sends a record keyed
     * by lastInfo's statistic id and uploads the position and duration under pageId.
     */
    public void reportStatistics(boolean stopReportingTask) {
        if (getPlayer() == null) return;
        VideoStatisticManager videoStatisticManager = getPlayer().getVideoStatisticManager();
        if (videoStatisticManager == null) return;
        if (videoStatisticManager.getVideoInfo() != null) {
            if (!TextUtils.isEmpty(refType)) {
                videoStatisticManager.getVideoInfo().setRefType(refType);
            }
        }
        if (lastInfo != null) {
            videoStatisticManager.sendRecord(lastInfo.getStatisticID(), lastInfo.getStatisticID(), "", "", "");
        }
        if (playerLayout != null) {
            videoStatisticManager.uploadTaskRecord(pageId, playerLayout.getCurrentPosition(), playerLayout.getDuration());
        }
    }

    /**
     * Saves the seek position before calling reset on the player. It also returns a floating
     * player to in-page mode before that reset.
     */
    public final void suspendPlayback() {
        reportStatistics(true);
        if (playerLayout != null) {
            playerLayout.saveSeekProgress();
            markPaused();
            if (playMode == 1 && controller != null) {
                restoreStandby();
            }
            playerLayout.reset();
        }
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public void showRelatedVideos(Map<String, ArrayList<VideoRelation>> relation, RecommendSource source, DocUnit unit) {
        if (detailController != null) {
            detailController.loadRelated(relation, source, unit);
        }
    }

    /**
     * A seek restores state 1 unless the video has completed.
     */
    @Override
    public void onSeek(long currentPosition) {
        if (playState != 3) {
            playState = 1;
        }
    }

    @Override
    public void onPauseChanged(boolean paused) {
        playState = 1;
    }

    @Override
    public void onVideoStart() {
        if (controller != null) {
            controller.showPauseIcon();
        }
    }

    @Override
    public void onVideoInfoChanged(VideoInfo videoInfo) {
        PlayerActions.notifyVideoInfoChanged(this, videoInfo);
    }

    @Override
    public void onShowBanner() {
        if (detailController != null) {
            detailController.setBannerVisible(true);
        }
    }

    @Override
    public void onHideBanner() {
        if (detailController != null) {
            detailController.setBannerVisible(false);
        }
    }

    /**
     * Sets state 3 first, so restoreStandby keeps rotation off and attachFloatVideo refuses to
     * float. It then records history and disables rotation before pausePlayback.
     */
    @Override
    public void onCompletion() {
        playState = 3;
        if (playerLayout != null) {
            playerLayout.recordPlayHistory();
            if (playerLayout.getMediaController() != null) {
                playerLayout.getMediaController().setOpenRotation(false);
            }
        }

        pausePlayback();
        // Checked before the setPlayMode(0) below, which would otherwise make this hide never run.
        if (playMode == 1 && controller != null) {
            controller.scheduleHide();
        }

        setPlayMode(0);
    }

    /**
     * Keeps the player's current info, so later statistics refer to the failed video.
     */
    @Override
    public void onError(String errorMsg) {
        lastInfo = currentVideoInfo();
    }

    @Override
    public void onScreenModeChanged(boolean fullScreen, boolean isFromClick) {
        PlayerActions.notifyPlayStateChanged(this, fullScreen, isFromClick);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayStateChanged(boolean hasFullScreenLock, boolean isPlaying) {
        ChannelItemRenderUtil.updateScreenState(!hasFullScreenLock, context);
    }

    @Override
    public BaseChannelVideoViewHolder getVideoViewHolder() {
        return null;
    }

    /**
     * Treats a non-empty title as a URL extra and opens the ad detail activity from the UI
     * context.
     */
    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title)) {
            Intent intentAd = new Intent();
            intentAd.setClass(context, AdDetailActivity.class);
            intentAd.putExtra("URL", title);
            VideoTypeUtil.getUiContext(context).startActivity(intentAd);
        }
    }

    @Override
    public void onRequestedOrientation(int requestedOrientation) {

    }

    @Override
    public void onLockChanged(boolean isLock) {

    }

    @Override
    public void onMuteChanged(boolean mute) {

    }

    @Override
    public void onBrightnessChanged(float percent) {
        StatisticUtil.recordBrightness(percent);
    }

    @Override
    public void onAllPlayEnd() {
    }

    /**
     * Changes the type only when a name is given, then replays currentInfo; playVideo ignores it
     * if it is null or has no id.
     */
    @Override
    public void onVideoTypeChanged(String name) {
        if (currentInfo != null && !TextUtils.isEmpty(name)) {
            currentInfo.setVideoType(name);
        }
        playVideo(currentInfo);
    }

    @Override
    public void onControllerHidden() {
        playState = 1;
    }

    @Override
    public void onPlaybackPaused() {
        playState = 2;
    }

    /**
     * State 4 blocks floating in attachFloatVideo and survives markPaused.
     */
    @Override
    public void onForceStop() {
        playState = 4;
    }

    /**
     * Stores the prepared info as lastInfo and notifies a start event. It then hides the cover and
     * loading views and queues a delayed task for the pause icon.
     */
    @Override
    public void onVideoPrepared() {
        VideoInfo info = currentVideoInfo();
        lastInfo = info;
        if (info == null) {
            return;
        }
        if (!"video_doc_h5".equals(info.getVideoType())) {
            ChannelItemRenderUtil.reportAdStart(lastInfo.getAdStart(), null);
        }
        BindResultNotifier.notifyVideoState(context, lastInfo, BindResultNotifier.VIDEO_START, 0L);
        if (playerLayout != null) {
            playerLayout.hideCover();
            playerLayout.hideLoading();
            // Shows the pause icon of the floating controller once the task runs.
            playerLayout.addProgressCallback(new DelayedAction(1001, 0L, () -> {
                if (controller != null) {
                    controller.showPauseIcon();
                }
            }));
        }
    }

    @Override
    public void onRetry() {
        if (playerLayout != null) {
            playerLayout.retryPrepare();
        }
    }

    @Override
    public void onPlayerReleased() {
        ChannelLifecycle.onPlayerReleased(this);
    }

    /**
     * Tags the ad source as news, as prepareVideo does, before playing.
     */
    @Override
    public void onPlayVideo(VideoInfo info) {
        info.setAdFrom("news");
        playVideo(info);
    }

    @Override
    public void onPlayerPaused() {
        markPaused();
        if (controller != null) {
            controller.showPlayIcon();
        }
    }

    /**
     * Drops ad videos when asked, then reuses pausePlayback, so a queued next video starts.
     */
    @Override
    public void onRotationChanged(boolean cancelAllAd) {
        if (cancelAllAd) {
            if (playerLayout != null) {
                playerLayout.removeAdVideos();
            }
        }
        pausePlayback();
    }

    @Override
    public void onBackClicked() {
        PlayerActions.notifyBackClicked(this);
    }

    @Override
    public void onClose() {
        PlayerActions.notifyClose(this);
    }

    /**
     * A mute value of true records "no", meaning sound is off.
     */
    @Override
    public void onVolumeToggled(boolean mute) {
        if (lastInfo != null) {
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.sound)
                    .addId(lastInfo.getStatisticID())
                    .addYn(mute ? "no" : "yes")
                    .start();
        }
    }

    /**
     * Without both views the controller stays null, and the scroll listener then does nothing.
     */
    public void initController(LinearLayout playerView, View catchView, FloatVideoController.FloatListener listener) {
        if (playerView == null || catchView == null) {
            return;
        }
        controller = new FloatVideoController(playerView, this);
        controller.setListener(listener);
        anchorView = catchView;
    }

    /**
     * Builds the player hidden with a black background. Both init methods call it before creating
     * the detail controller that receives this layout.
     */
    public final void createPlayer() {
        playerLayout = new MediaPlayerFrameLayout(context);
        playerLayout.setVisibility(View.GONE);
        playerLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
        playerLayout.setOnControllerListener(this);
        playerLayout.setOnStateChangedListener(this);
        playerLayout.setMediaPlayerRenderHandlerCallback(this);
    }

    /**
     * Without a context nothing is created, so playerLayout and detailController stay null.
     */
    public void initWithLayout(RelativeLayout rootView) {
        if (context == null) return;
        createPlayer();
        detailController = new DetailViewController(rootView, playerLayout, this);
    }

    /**
     * Needs the web view passed to the two-argument constructor.
     */
    public void initWithWebView() {
        if (webView == null || context == null) return;
        createPlayer();
        detailController = new DetailViewController(webView, playerLayout, this);
    }

    /**
     * On hide it releases the web view action and saves the detail activity's scroll state. The
     * screen state receives the inverse flag.
     */
    @Override
    public void onFullScreenStateChanged(boolean hidden) {
        if (hidden) {
            if (webView != null) {
                webView.releaseAction();
            }
            Activity activity = VideoTypeUtil.getActivity(context);
            if (activity != null && activity instanceof DocDetailActivity) {
                ((DocDetailActivity) activity).saveScrollState();
            }
        }

        ChannelItemRenderUtil.updateScreenState(!hidden, context);
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (controller == null) return;
            if (anchorView == null) return;
            if (playerLayout == null) return;
            Context ctx = recyclerView.getContext();
            if (ctx == null || (ctx instanceof Activity && ViewUtils.isActivityDestroyed((Activity) ctx)))
                return;

            // Acts only after prepareVideo has set a positive trigger and playback has left state
            // 0.
            if (triggerTop > 0 && getPlayState() != 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The player stays docked while the scroll distance s is at most triggerTop, at
                // least offset when offset is positive, and the first visible item is 0 or
                // earlier. With triggerTop 1000 and offset 190, s = 500 docks, while s = 1200 or s
                // = 100 floats.
                boolean shouldAttach = !(-anchorView.getTop() <= triggerTop
                        && (offset <= 0 || -anchorView.getTop() >= offset)
                        && (layoutManager == null || layoutManager.findFirstVisibleItemPosition() <= 0));

                // One of the two branches runs on every scroll event, so restoreStandby repeats
                // while the player is docked.
                if (shouldAttach) {
                    attachFloatVideo();
                } else {
                    restoreStandby();
                }
            }
        }
    };

    public int getPlayState() {
        return playState;
    }

    @Override
    public MediaPlayerFrameLayout getPlayer() {
        return playerLayout;
    }

    public boolean isPlayerPlaying() {
        if (playerLayout != null) {
            return playerLayout.isBuffering();
        }
        return false;
    }

    /**
     * Null before createPlayer; otherwise it is the info the player reports as playing.
     */
    public final VideoInfo currentVideoInfo() {
        return playerLayout != null ? playerLayout.getPlayingVideoInfo() : null;
    }

    /**
     * Consumes back only while the player is playing, and does so by leaving full screen.
     */
    public boolean handleBackPressed() {
        if (playerLayout == null || !playerLayout.isPlaying()) {
            return false;
        }
        playerLayout.exitFullScreen();
        return true;
    }

    /**
     * Suspends playback while both controllers still exist, then releases and clears them;
     * playerLayout is kept.
     */
    public void destroy() {
        suspendPlayback();
        if (controller != null) {
            controller.release();
            controller = null;
        }
        if (detailController != null) {
            detailController.release();
            detailController = null;
        }
    }

    public VideoPlayerPresenter(Context context) {
        this.context = context;
    }

    public VideoPlayerPresenter(Context context, IfengWebView container) {
        this.context = context;
        this.webView = container;
    }

    /**
     * Has no effect until the player and its media controller exist.
     */
    public void setRotationEnabled(boolean enable) {
        if (playerLayout != null && playerLayout.getMediaController() != null) {
            playerLayout.getMediaController().setOpenRotation(enable);
        }
    }

    public void setBannerHidden(boolean hidden) {
        if (detailController == null) return;
        if (hidden) {
            detailController.setBannerVisible(false);
        } else {
            detailController.setBannerVisible(true);
        }
    }
}
