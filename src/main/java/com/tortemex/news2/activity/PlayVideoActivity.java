/*
 * Runs a full-screen video page. The static startActivity packs the video id, title and URL into
 * extras, readPageStatistic reads them back, and onCreate hands the URL to playVideo. playVideo
 * puts a VideoInfo at the front of videoList and starts MediaPlayerFrameLayout on that list.
 * isForeground and pendingPlay hold back playback while the page is paused, and onResume replays
 * the held request. After that, player callbacks take over: completion plays the next item or
 * closes the page, errors and stops send a statistics record, and leaving full screen closes the
 * page.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.LinkedList;

import unnamed.CallbackNoOpUtils;
import unnamed.CustomMediaPlayer;
import unnamed.IntentRouter;
import unnamed.PlayerActions;
import unnamed.VideoStatisticManager;

/**
 * 播放视频页
 */
@NBSInstrumented
public class PlayVideoActivity extends BaseFragmentActivity implements CustomMediaPlayer.PlayerCallback, BaseMediaController.VideoControllerListener {
    public MediaPlayerFrameLayout playerLayout;
    public String videoId;
    public String videoTitle;
    public String videoUrl;
    /**
     * Playback queue handed to the player. playVideo inserts at index 0 and onDestroy clears it.
     */
    public LinkedList<VideoInfo> videoList = new LinkedList<>();
    //页面当前是否在前台
    public boolean isForeground = true;
    //显示Activity时，是否需要播放视频
    public boolean pendingPlay = false;

    /**
     * Always returns true. The three strings are stored under the same extra keys that
     * readPageStatistic reads. The "video" Extension, the bundle and the NEW_TASK and NO_ANIMATION
     * flags are passed to IntentRouter.startPage.
     */
    public static boolean startActivity(Context context, String videoId, String videoTitle, String videoUrl) {
        Extension extension = new Extension();
        extension.setType("video");
        Bundle bundle = new Bundle();
        bundle.putString("extra.com.ifeng.news2.video.id", videoId);
        bundle.putString("extra.com.ifeng.news2.video.title", videoTitle);
        bundle.putString("extra.com.ifeng.news2.video.url", videoUrl);
        IntentRouter.startPage(context, extension, 1, null, 0, bundle,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION, null);
        return true;
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        videoId = (String) getExtra("extra.com.ifeng.news2.video.id");
        videoTitle = (String) getExtra("extra.com.ifeng.news2.video.title");
        videoUrl = (String) getExtra("extra.com.ifeng.news2.video.url");
        // When no URL extra is present, the intent's data URI becomes the video URL, so a launch
        // that carries only a data URI still has something to play.
        if (TextUtils.isEmpty(videoUrl) && getIntent().getData() != null) {
            videoUrl = getIntent().getData().toString();
        }
    }

    @Override
    public void onFullScreenStateChanged(boolean fullScreen) {
        // Leaving full screen closes the page through onBackPressed, which finishes with a slide
        // animation.
        if (!fullScreen) {
            onBackPressed();
        }
    }

    public final boolean playVideo(String videoUrl) {
        // Checked before the URL, so a request made while paused is remembered. onResume clears
        // pendingPlay and calls playVideo again with the videoUrl field.
        if (!isForeground) {
            //Activity在后台时，等回到前台后再播放
            this.pendingPlay = true;
            return false;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoType("video_full_screen");
        videoInfo.setUrl(videoUrl);
        videoInfo.setTitle(videoTitle);
        videoInfo.setStatisticID(videoId);
        // The new entry goes at the head of the queue that createAndStartPlayer receives, and it
        // is also set as the origin video info.
        videoList.add(0, videoInfo);
        if (playerLayout != null) {
            playerLayout.setOriginVideoInfo(videoInfo);
            playerLayout.createAndStartPlayer(videoList);
        }
        return true;
    }

    /**
     * Sends one record keyed by videoId through the player's statistic manager. Does nothing while
     * the layout or its manager is null. Called on completion, on error and in onStop.
     */
    public final void reportVideoStatistic(boolean completion) {
        if (playerLayout == null) {
            return;
        }
        VideoStatisticManager videoStatisticManager = playerLayout.getVideoStatisticManager();
        if (videoStatisticManager == null) {
            return;
        }
        videoStatisticManager.sendRecord("", videoId,"","","");
    }

    @Override
    public void onBackPressed() {
        // finish runs first, and overridePendingTransition then replaces the closing animation
        // with a left-to-right slide.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onCompletion() {
        reportVideoStatistic(true);
        // When a video ends, hasNextVideo decides between advancing the queue and closing the
        // page.
        if (playerLayout.hasNextVideo()) {
            playerLayout.playNext();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        statusMode = 0;
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for the whole window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoview);
        playerLayout = (MediaPlayerFrameLayout) findViewById(R.id.video_target);
        // The activity listens to both controller events and player state. onDestroy removes both
        // listeners.
        playerLayout.setOnControllerListener(this);
        playerLayout.setOnStateChangedListener(this);
        // finish does not end onCreate, so execution still reaches playVideo. playVideo returns
        // false for the empty URL, so nothing starts.
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("视频暂时不能播放哦");
            finish();
        }
        playVideo(videoUrl);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        // Resets the player and empties the queue, then clears both listeners so the layout no
        // longer calls back into the destroyed activity.
        super.onDestroy();
        if (playerLayout != null) {
            playerLayout.reset();
        }
        videoList.clear();
        if (playerLayout != null) {
            playerLayout.setOnControllerListener(null);
            playerLayout.setOnStateChangedListener(null);
        }
    }

    @Override
    public void onError(String error) {
        // An error only sends the statistics record. Nothing retries or closes here.
        reportVideoStatistic(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the player pauses, so any playVideo call made in the background is held
        // through pendingPlay.
        isForeground = false;
        if (playerLayout != null) {
            playerLayout.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        isForeground = true;
        // A held request is replayed first, and then startPlayer resumes whatever the layout
        // holds.
        if (pendingPlay) {
            pendingPlay = false;
            playVideo(videoUrl);
        }
        if (playerLayout != null) {
            playerLayout.startPlayer();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        // Sends the statistics record each time the page stops, after the base class has handled
        // the stop.
        reportVideoStatistic(true);
    }

    /**
     * Callbacks with empty bodies need no action on this page. The ones that matter delegate to
     * PlayerActions or reuse the methods above.
     */
    @Override
    public void onControllerShown() {
    }

    @Override
    public void onRequestedOrientation(int orientation) {
    }

    @Override
    public void onVideoInfoChanged(VideoInfo info) {
        // Delegates to the shared PlayerActions handler with this activity as the argument, as
        // onScreenModeChanged, onBackClicked and onClose also do.
        PlayerActions.onVideoInfoChanged(this, info);
    }

    @Override
    public void onControllerHidden() {
    }

    @Override
    public void onLoadingChanged(boolean show) {
    }

    @Override
    public void onMuteChanged(boolean isMute) {
    }

    public void onPauseOther() {
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onBrightnessChanged(float brightness) {
    }

    @Override
    public void onPlaybackPaused() {
    }

    @Override
    public void onPauseChanged(boolean isPause) {
    }

    @Override
    public void onSeek(long position) {
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying, boolean isLastVideo) {
    }

    @Override
    public void onScreenModeChanged(boolean isFullScreen, boolean isPortrait) {
        PlayerActions.onScreenModeChanged(this, isFullScreen, isPortrait);
    }

    @Override
    public void onLockChanged(boolean isLock) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and key events go to NBS instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onNextVideo() {
    }

    @Override
    public void onBackClicked() {
        PlayerActions.onBackClicked(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Lifecycle overrides wrap the super call between NBS begin and end hooks.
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
    public void onVideoStart() {
        // The start of playback is passed to CallbackNoOpUtils.ignoreCallback instead of being
        // handled here.
        CallbackNoOpUtils.ignoreCallback(this);
    }

    @Override
    public void onPlayerPrepared() {
    }

    @Override
    public void onVolumeToggled(boolean enable) {
    }

    @Override
    public void onRotationChanged(boolean isEnable) {
    }

    @Override
    public void onClose() {
        PlayerActions.onClose(this);
    }
}
