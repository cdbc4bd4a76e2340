/*
 * Plays one ad video at the top of the screen, with an optional web page below it and either a
 * collapsing toolbar or a download bar, all configured from intent extras. readPageStatistic
 * copies the extras into videoInfo and the flags. onCreate builds the views from those fields, so
 * readPageStatistic has to have run first. It then loads the web fragment and finally hands
 * videoInfo to the player through setupVideoInfo and updateVideoInfoList. The player reports back
 * to this activity as its controller and state listener; those callbacks fire the video's begin
 * and end tracking URLs, save seek progress and record statistics, while wasPlaying and expanded
 * are shared by the lifecycle methods and the app-bar listener to decide when to resume playback.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.WebFragment;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.CustomMediaPlayer;
import unnamed.DataRequest;
import unnamed.DownloadRequest;
import unnamed.DownloadTaskManager;
import unnamed.Logger;
import unnamed.PlayerActions;
import unnamed.CallbackNoOpUtils;
import unnamed.RequestQueue;
import unnamed.VideoTypeUtil;

@NBSInstrumented
public class VideoWebAdActivity extends BaseFragmentActivity
        implements CustomMediaPlayer.PlayerCallback,
        BaseMediaController.VideoControllerListener, View.OnClickListener {

    private final static String TAG = VideoWebAdActivity.class.getSimpleName();
    private WebFragment webFragment;
    private MediaPlayerFrameLayout playerLayout;

    /**
     * When true, the collapsing toolbar with its back button and title is used and the download
     * bar is hidden; when false, the toolbar is gone and the download bar shows.
     */
    private boolean folded = false;
    /**
     * Only read when not folded; it decides whether the download button becomes visible and
     * clickable.
     */
    private boolean showDownload = true;
    /**
     * Lets only the first COLLAPSED event after an expansion take the playing snapshot, so
     * repeated collapse events don't overwrite the state captured while the bar was open.
     */
    private boolean expanded = true;
    /**
     * Snapshot taken in onPause or on collapse; onResume and the EXPANDED state restart the player
     * only when it is true.
     */
    private boolean wasPlaying = false;
    private String webUrl;
    private Channel channel;
    /**
     * Created with the object so readPageStatistic can write into it without a null check.
     */
    private VideoInfo videoInfo = new VideoInfo();
    /**
     * Playlist handed to the player; updateVideoInfoList keeps it at exactly one entry.
     */
    private LinkedList<VideoInfo> videoInfoList = new LinkedList();
    /**
     * Holds the app download link; when null the download button does nothing.
     */
    private Extension downloadExtension;

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        // Every video opened here gets the same fixed type, whatever the extras say.
        videoInfo.setVideoType("video_ad_h5");
        videoInfo.setId((String) getExtra("extra.com.ifeng.news2.video.id"));
        videoInfo.setUrl((String) getExtra("extra.com.ifeng.news2.video.url"));
        videoInfo.setTitle((String) getExtra("extra.com.ifeng.news2.video.title"));
        videoInfo.setThumbnail((String) getExtra("extra.com.ifeng.news2.video.thumb"));
        // Begin and end lists hold tracking URLs that dispatchVideoBeginAds and
        // dispatchVideoEndAds request.
        videoInfo.setVideoBegins((ArrayList) getExtra("extra.com.ifeng.videoad_begin"));
        videoInfo.setVideoEnds((ArrayList) getExtra("extra.com.ifeng.videoad_end"));
        videoInfo.setFileSize((String) getExtra("extra.com.ifeng.news2.video.file_size"));
        // The fold flag falls back to false and the download flag to true, the defaults passed to
        // getExtra.
        folded = (Boolean) getExtra("extra.com.ifeng.fold_type", false);
        showDownload = (Boolean) getExtra("extra.com.ifeng.download_type", true);
        downloadExtension = (Extension) getExtra("extra.com.ifeng.download_link_info");
        webUrl = (String) getExtra("extra.com.ifeng.web_url");
    }

    @Override
    public void onRetry() {
        Logger.log(TAG, "onRetryClick");
        if (this.playerLayout != null) {
            playerLayout.retryPrepare();
        }
    }

    @Override
    public void onPaused() {
        Logger.log(TAG, "onPaused");
        pausePlayer();
    }

    @Override
    public void onPlayPause(boolean isPlaying) {
        Logger.log(TAG, "onStartClick");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        statusMode = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_web_ad_layout);

        // The player view is looked up first, and setupVideoInfo runs last, so playback starts
        // only once the toolbar, download bar and web fragment are in place.
        initPlayerView();
        initToolbarAndAppBar();
        initDownloadButton();
        loadAdWebFragment();

        setupVideoInfo(videoInfo);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        // Resets the player before the base teardown runs.
        if (playerLayout != null) {
            playerLayout.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.log(TAG, "onPause");
        if (playerLayout != null) {
            // Stores the player's isBuffering result as wasPlaying, which onResume reads to decide
            // whether to restart.
            wasPlaying = playerLayout.isBuffering();
        }
        if (playerLayout != null) {
            // Pauses the player and also saves the seek position through pausePlayer.
            playerLayout.pausePlayer();
            pausePlayer();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        Logger.log(TAG, "onResume");
        // Restarts only when the snapshot taken in onPause or on collapse was true.
        if (wasPlaying && playerLayout != null) {
            playerLayout.startPlayer();
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initToolbarAndAppBar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // Folded mode makes the collapsing layout scroll away until collapsed, wires the back
        // button and title, and listens to the app bar; otherwise the toolbar is hidden.
        if (folded) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) (collapsingToolbarLayout).getLayoutParams();
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            findViewById(R.id.back).setOnClickListener(this);
            TextView titleView = findViewById(R.id.title);
            titleView.setText(videoInfo.getTitle());
            AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
            appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    switch (state) {
                        case COLLAPSED:
                            Logger.log(TAG, "onStateChanged COLLAPSED");
                            // Only the first collapse after an expansion takes the snapshot; later
                            // collapses keep it.
                            if (expanded) {
                                if (playerLayout != null) {
                                    wasPlaying = playerLayout.isBuffering();
                                }
                                expanded = false;
                            }
                            // Every collapse pauses the player and saves its progress, whether or
                            // not a snapshot was taken.
                            if (playerLayout != null) {
                                playerLayout.pausePlayer();
                                pausePlayer();
                            }
                            break;
                        case EXPANDED:
                            Logger.log(TAG, "onStateChanged EXPANDED");
                            expanded = true;
                            // Expanding resumes only when the snapshot says the player was going.
                            if (wasPlaying && playerLayout != null) {
                                playerLayout.startPlayer();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    super.onOffsetChanged(appBarLayout, verticalOffset);
                    float totalScrollRange = appBarLayout.getTotalScrollRange();
                    // Float division of the scrolled distance by the range; for example, an offset
                    // of -150 with a range of 300 gives 0.5, so the toolbar is half opaque.
                    float percentage = Math.abs(verticalOffset) / totalScrollRange;
                    Logger.log(TAG, "onOffsetChanged totalScrollRange=" + appBarLayout.getTotalScrollRange() + ", verticalOffset=" + verticalOffset + ", percentage=" + percentage);
                    setToolbarAlpha(toolbar, percentage);
                }
            });
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }


    /**
     * Snaps values within 0.00001 of either end to exactly 0 or 1, which also clamps anything
     * below 0 to 0 and anything above 1 to 1; for example, 0.999995 becomes 1.0 and 0.5 stays 0.5.
     * A null toolbar is ignored.
     */
    private void setToolbarAlpha(Toolbar toolbar, float percentage) {
        if (toolbar != null) {
            float alpha = percentage;
            if (percentage <= 0.00001d) {
                alpha = 0.0f;
            } else if (percentage > 0.99999d) {
                alpha = 1.0f;
            }
            Logger.log(TAG, "percentage = " + percentage);
            toolbar.setAlpha(alpha);
        }
    }

    private void initDownloadButton() {
        View downloadLayout = findViewById(R.id.download_layout);
        // Folded mode hides the whole download bar. Otherwise the ad title is shown, and the
        // button is made visible and clickable only when showDownload is set; if not, its
        // visibility is left as the layout declares.
        if (folded) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            TextView title = findViewById(R.id.title_ad);
            title.setText(videoInfo.getTitle());
            View view = findViewById(R.id.download_btn);
            if (showDownload) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
            }
        }
    }

    private void initPlayerView() {
        playerLayout = findViewById(R.id.video_target);
        VideoTypeUtil.setupPlayerLayout(playerLayout, false);
        // Registers this activity as both controller listener and state listener, so the player
        // callbacks below arrive here; video_back is routed through onClick.
        playerLayout.setOnControllerListener(this);
        playerLayout.setOnStateChangedListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
    }

    private void loadAdWebFragment() {
        // A null or empty URL adds no fragment and leaves webFragment null.
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("com.tortemex.news.web_fragment.WEB_TOP_TITLE", videoInfo.getTitle());
        bundle.putString("com.tortemex.news.web_fragment.WEB_URL", webUrl);
        // The page is marked as an ad and shown without the fragment's own top bar or hardware
        // flag set.
        bundle.putBoolean("com.tortemex.news.web_fragment.SHOW_TOP_BAR", false);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", true);
        bundle.putBoolean("extra.com.ifeng.webview_hardware", false);

        webFragment = (WebFragment) Fragment.instantiate(this, WebFragment.class.getName(), bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.web_content, webFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTitleChanged(String title) {
        // Only logs; the title is not used.
        Logger.log(TAG, "onAdDetailClick webUrl=" + title);
    }

    /**
     * After completion, this advances to the next queued video if there is one; otherwise, if the
     * player still reports playing, it leaves full screen.
     */
    private void togglePlayback() {
        if (playerLayout == null) {
            return;
        }
        if (playerLayout.hasNextVideo()) {
            playerLayout.playNext();
        } else if (playerLayout.isPlaying()) {
            playerLayout.exitFullScreen();
        }
    }

    /**
     * Queues a network-only request with caching turned off, so each call goes to the network; the
     * result is not read here.
     */
    private void sendTrackingRequest(String trackUrl) {
        RequestQueue networkClient = IfengNewsApp.getNetworkClient();
        DataRequest<?, ?, String> request = new DataRequest<>(trackUrl, null, String.class, DataRequest.LOAD_NETWORK);
        request.setCacheEnabled(false);
        networkClient.add(request);
    }

    @Override
    public void onBrightnessChanged(float brightness) {
        StatisticUtil.recordBrightness(brightness);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPauseChanged(boolean isPaused) {

    }

    @Override
    public void onVolumeToggled(boolean mute) {
        // Logs a sound action whose yn value is "no" when muted and "yes" when sound is on.
        if (videoInfo != null) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.sound)
                    .addId(videoInfo.getStatisticID())
                    .addYn(mute ? "no" : "yes")
                    .start();
        }
    }

    @Override
    public void onPlayerPrepared() {
        Logger.log(TAG, "onPrepared");
        // Clears the complete flag set by onCompletion, then seeks to the saved position.
        setPlayerComplete(false);
        if (playerLayout != null) {
            playerLayout.seekToSavedPosition();
            // Seek time is in milliseconds and divided down to whole seconds; 800 ms gives 0 and
            // fires the begin URLs, while 1500 ms gives 1 and fires nothing.
            dispatchVideoBeginAds(playerLayout.getOriginVideoInfo().getSeekTime() / 1000);
        }
    }

    @Override
    public void onSeek(long millis) {
        Logger.log(TAG, "onSeekBarClick millis = " + millis);
        // Seeking to any point below 1000 ms counts as second 0, so the begin URLs are sent again.
        dispatchVideoBeginAds(millis / 1000);
    }

    @Override
    public void onControllerHidden() {
        Logger.log(TAG, "onReplayClick");
        // Records a repeat action each time the controller reports being hidden.
        reportRepeat();
    }

    @Override
    public void onControllerShown() {

    }

    public void reportRepeat() {
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.repeat)
                .builder()
                .runStatistics();
    }

    @Override
    public void onNextVideo() {
        PlayerActions.onNextVideo(this);
    }

    @Override
    public void onBackClicked() {
        PlayerActions.onBackClicked(this);
    }

    @Override
    public void onCompletion() {
        Logger.log(TAG, "onCompletion");
        // Marks the player complete and records play history, then sends the end URLs before
        // togglePlayback decides what plays next.
        setPlayerComplete(true);
        releasePlayer();
        dispatchVideoEndAds();
        togglePlayback();
    }

    @Override
    public void onError(String error) {
        Logger.log(TAG, "onError");
    }

    private void setupVideoInfo(VideoInfo videoInfo) {
        // A null info starts nothing.
        if (videoInfo == null) {
            return;
        }
        updateVideoInfoList(videoInfo);
    }

    private void releasePlayer() {
        if (this.playerLayout != null) {
            // Only records play history; the player itself is not torn down here.
            playerLayout.recordPlayHistory();
        }
    }

    private void pausePlayer() {
        if (this.playerLayout != null) {
            // Saves the current seek progress on the player; nothing is stopped here.
            playerLayout.saveSeekProgress();
        }
    }

    // Fires the start-of-video tracking urls only when playback begins at zero.
    private void dispatchVideoBeginAds(long seconds) {
        Logger.log(TAG, "seconds=" + seconds);
        if (seconds == 0) {
            // Each URL is sent once per call, so every prepare or seek that lands on second 0
            // sends them all again.
            ArrayList<String> videoBegins = videoInfo.getVideoBegins();
            if (videoBegins != null && !videoBegins.isEmpty()) {
                for (int index = 0; index < videoBegins.size(); index++) {
                    sendTrackingRequest(videoBegins.get(index));
                }
            }

        }
    }

    private void dispatchVideoEndAds() {
        // Every end URL is requested on each completion; a null or empty list sends nothing.
        ArrayList<String> videoEnds = videoInfo.getVideoEnds();
        if (videoEnds != null && !videoEnds.isEmpty()) {

            for (int index = 0; index < videoEnds.size(); index++) {
                sendTrackingRequest(videoEnds.get(index));
            }
        }
    }

    @Override
    public void onPlaybackPaused() {
        Logger.log(TAG, "onPauseClick");
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying, boolean autoPlay) {

    }

    @Override
    public void onBackPressed() {
        // While the video is playing, back leaves full screen instead of closing; otherwise the
        // activity closes as usual. The two back views in onClick also end up here.
        if (playerLayout != null && playerLayout.isPlaying()) {
            playerLayout.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    public void setPlayerComplete(boolean isComplete) {
        if (playerLayout != null) {
            playerLayout.setComplete(isComplete);
        }
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the click handling.
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.download_btn:
                startAppDownload();
                break;
            case R.id.video_back:
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startAppDownload() {
        // Needs a non-null extension and an http or https link; any other link is ignored without
        // feedback.
        if (downloadExtension == null) {
            return;
        }
        String url = downloadExtension.getAppdownload();
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            // The download runs through the shared task manager with a notification shown.
            DownloadRequest downloadRequest = new DownloadRequest(this, url, downloadExtension);
            downloadRequest.setShowNotification(true);
            DownloadTaskManager.getInstance().download(downloadRequest);
        }
    }

    private void updateVideoInfoList(VideoInfo currentInfo) {
        // Clearing first keeps the playlist at exactly the one current video.
        if (!videoInfoList.isEmpty()) {
            videoInfoList.clear();
        }
        videoInfoList.add(currentInfo);
        if (playerLayout != null) {
            // The origin must be set before the player starts, because onPlayerPrepared reads the
            // seek time back from it.
            playerLayout.setOriginVideoInfo(currentInfo);
            // Starts the player with the one-entry list; this is what leads to onPlayerPrepared.
            playerLayout.createAndStartPlayer(videoInfoList);
        }
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
    }

    @Override
    public void onRequestedOrientation(int mode) {
    }

    @Override
    public void onVideoInfoChanged(VideoInfo videoInfo) {
        PlayerActions.onVideoInfoChanged(this, videoInfo);
    }

    @Override
    public void onLockChanged(boolean isLocked) {
    }

    @Override
    public void onScreenModeChanged(boolean isFullScreen, boolean isHorizontalFullScreen) {
        PlayerActions.onScreenModeChanged(this, isFullScreen, isHorizontalFullScreen);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
    }

    @Override
    public void onVideoStart() {
        // Start events are deliberately passed to a no-op handler.
        CallbackNoOpUtils.ignoreCallback(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The restart, start and stop overrides only wrap the default behaviour in instrumentation
        // calls.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
