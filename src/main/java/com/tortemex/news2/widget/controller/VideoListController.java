/*
 * Drives the touch overlay of a video player, in a list and in fullscreen. It supplies the normal,
 * top, bottom, loading and error layouts to BaseMediaController. It binds their views in
 * initLayouts and wires them in setupClickListener, and onClick turns taps into player calls or
 * controllerListener callbacks: seek, speed, mute, fullscreen, lock, aspect ratio, share, cast and
 * audio. The seek bar works in percent (0–100) and is mapped to milliseconds through
 * getVideoDuration. While a drag runs, isSeeking stops updateProgress from moving the thumb. The
 * network listener is registered on attach and removed on detach. Wifi hides the mobile-data
 * toast, and mobile data shows it through markRotationHintShown. Playback speed is stored per
 * video id through VideoTypeUtil.
 */
package com.tortemex.news2.widget.controller;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.VideoFullUnit;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.NetworkStateListener;
import unnamed.PlaybackTracker;
import unnamed.ClickGuard;
import unnamed.Logger;
import unnamed.VolumePrefs;
import unnamed.ViewUtils;
import unnamed.DialogUtils;
import unnamed.ScreenUtil;
import unnamed.VideoTypeUtil;
import unnamed.IntentRouter;
import unnamed.NetworkMonitor;

/**
 * Serves as its own click, seek-bar and network listener, so one instance holds all the overlay
 * state that those callbacks share.
 */
@NBSInstrumented
public class VideoListController extends BaseMediaController implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, NetworkStateListener {

    /**
     * Each showRatioPopup call creates a new instance here. dismissRatioPopup dismisses it and
     * sets it back to null.
     */
    public PopupWindow ratioPopup;

    public ImageView sharePointButton;

    public TextView errorTextView;
    public TextView errorCodeView;
    public View retryButton;
    public View titleLayout;
    public View backButton;
    public View moreButton;
    public TextView titleView;

    public ImageView castButton;

    public ImageView cancelMuteButton;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public SeekBar seekBar;
    public ImageView volumeButton;
    public ImageView fullscreenButton;
    public TextView speedTextView;
    public LinearLayout bottomSpeedLayout;
    /**
     * Fullscreen tag area. It is made visible only in fullscreen, and only when the video's
     * VideoFullUnit has both a logo and a text. Tapping it leaves or enters fullscreen.
     */
    public View fullLayout;
    public GalleryListRecyclingImageView fullImageView;
    public TextView fullTextView;

    public LottieAnimationView startButton;

    public ImageView lockButton;

    public ImageView audioButton;

    /**
     * Mobile-data notice. While it is visible, showStartState and showController keep the start
     * button hidden.
     */
    public TextView flowToastView;

    public LinearLayout speedLayout;
    public TextView speedSuperText;
    public TextView speedHigherText;
    public TextView speedHighText;
    public TextView speedStandardText;
    public TextView speedLowText;
    public LinearLayout endLayout;
    public TextView shareWxButton;
    public TextView sharePyqButton;
    public TextView replayButton;
    /**
     * Set by onSeekStart and cleared 100 ms after onSeekEnd. While it is true, updateProgress
     * returns at once, so the labels and the thumb under the finger are not overwritten.
     */
    public boolean isSeeking;

    /**
     * A value of -1 means unknown. When fullscreen is left, refreshControls asks playbackTracker
     * to restore the layout only when this value is above 0.
     */
    public float videoRatio = -1f;

    public PlaybackTracker playbackTracker;
    /**
     * Becomes false while the start button's animation runs and true again when it ends. onClick
     * ignores the start button while it is false.
     */
    public boolean startEnabled = true;

    /**
     * The constructor sets it to true. syncPlayerState then shows the top view for autoHideDelay
     * when that delay is positive.
     */
    public boolean autoShowTop = false;
    /** Whether a later video picks this one's state up again; the brand ad controller turns it off. */
    public boolean shouldRestore = true;
    /**
     * When true, the share buttons hide the controller in fullscreen before calling back, and
     * refreshControls shows sharePointButton in fullscreen only.
     */
    public boolean sharePointEnabled = true;
    /**
     * Last progress value (0–100) from a user drag. It is reset to 0 by programmatic progress
     * changes, by resetForPlay and on detach.
     */
    public int seekProgress = 0;
    /**
     * The VOD tip above the bottom bar and the output-mode switch, which the live controllers
     * hide; the layouts of this app have neither, so both stay null.
     */
    public View bottomOfVodTipLayout;
    public View outputModeSwitch;

    /**
     * Every constructor chains into the six-argument form. The attribute-set forms default
     * isPortraitVideo to false, showThumbOnlyOnFullscreen to true and sharePointEnabled to false.
     */
    public VideoListController(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * Unlike the attribute-set constructors, this one passes null attributes and sharePointEnabled
     * true, through the five-argument form.
     */
    public VideoListController(Context context, boolean isPortraitVideo, boolean isVideoList) {
        this(context, null, isPortraitVideo, isVideoList, true);
    }

    public VideoListController(Context context, AttributeSet attrs, boolean isVideoList) {
        this(context, attrs, false, isVideoList);
    }

    public VideoListController(Context context, AttributeSet attrs, boolean isPortraitVideo,
                               boolean isVideoList) {
        this(context,attrs,isPortraitVideo,isVideoList,true,false);
    }

    public VideoListController(Context context, AttributeSet attrs, boolean isPortraitVideo,
                               boolean isVideoList,boolean sharePointEnabled) {
        this(context,attrs,isPortraitVideo,isVideoList,true,sharePointEnabled);
    }


    public VideoListController(Context context, AttributeSet attrs, boolean isPortraitVideo,
                               boolean isVideoList, boolean showThumbOnlyOnFullscreen,boolean sharePointEnabled) {
        super(context, attrs, isPortraitVideo, isVideoList, showThumbOnlyOnFullscreen,
                Gravity.CENTER);
        // The mute state starts from the value VolumePrefs has stored, so a new controller keeps
        // the last saved mute choice.
        muted = VolumePrefs.getInstance().readMuted();
        // Overrides the field's false default, so each instance built through these constructors
        // auto-shows the top view.
        autoShowTop = true;
        this.sharePointEnabled = sharePointEnabled;
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Fills the fullscreen logo and rights text only when both the logo and the text are
     * non-empty. Otherwise the views keep whatever they showed before. Each view is null-checked
     * because a layout may lack it.
     */
    private void setFullVideoTag(VideoFullUnit unit) {
        if (unit != null && !TextUtils.isEmpty(unit.getFullScreenLogo()) && !TextUtils
                .isEmpty(unit.getFullScreenText())) {
            if (fullImageView != null)
                fullImageView.setImageUrl(unit.getFullScreenLogo());
            if (fullTextView!=null){
                ChannelItemRenderUtil.renderRightsText(getContext(),fullTextView,unit.getFullScreenText(),unit.getRightsIcon(),unit.getFullScreenRightsText());
            }
        }
    }

    /**
     * A null or empty size picks the message that has no amount in it. Any other value, such as a
     * size from VideoTypeUtil.formatFileSize in setVideoInfo, is formatted into the other message.
     */
    public void setFlowToast(String mobileStr) {
        if (TextUtils.isEmpty(mobileStr)) {
            //无流量信息默认
            flowToastView.setText(
                    String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
        } else {
            flowToastView.setText(String
                    .format(getResources().getString(R.string.mobile_play_toast_text_flow),
                            mobileStr));
        }
    }

    /**
     * seekBar监听
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code rather than the user set this back to 0, so a stale drag value is
        // not kept.
        seekProgress = fromUser ? progress : 0;
        if (player != null && fromUser) {
            // Progress is a percent. For example, progress 25 on a 200000 ms video shows 50000 ms.
            // Only the time label changes here; the real seek waits for onStopTrackingTouch.
            setCurrentTime(progress * getVideoDuration() / 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        onSeekStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null && seekBar != null) {
            // Maps the final percent to milliseconds in the same way as onProgressChanged. The
            // multiplication is done in long, so it does not overflow int for long videos.
            onSeekEnd(seekBar.getProgress() * getVideoDuration() / 100);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupClickListener() {
        super.setupClickListener();

        retryButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        castButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // The lock, replay, share, fullscreen-tag and audio views may be missing from a layout, so
        // they are null-checked. The views above are dereferenced directly and must have been
        // bound by initLayouts.
        if (lockButton != null) {
            lockButton.setOnClickListener(this);
        }
        if (replayButton != null) {
            replayButton.setOnClickListener(this);
        }
        if (shareWxButton != null) {
            shareWxButton.setOnClickListener(this);
        }
        if (sharePyqButton != null) {
            sharePyqButton.setOnClickListener(this);
        }
        sharePointButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        bottomSpeedLayout.setOnClickListener(this);

        speedSuperText.setOnClickListener(this);
        speedHigherText.setOnClickListener(this);
        speedHighText.setOnClickListener(this);
        speedStandardText.setOnClickListener(this);
        speedLowText.setOnClickListener(this);

        if (fullLayout != null) {
            fullLayout.setOnClickListener(this);
        }

        if (audioButton != null) {
            audioButton.setOnClickListener(this);
        }
        // Blocks start clicks while the start button's animation plays and allows them again when
        // it ends. A cancel or repeat changes nothing.
        startButton.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setStartEnabled(VideoListController.this, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setStartEnabled(VideoListController.this, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Outside fullscreen, a press on the bar is reported as onPlayStateChanged(true, false)
        // and a release or cancel as (false, false). Returning false lets the SeekBar still handle
        // the touch, so the change listener keeps firing.
        seekBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (controllerListener != null && !isFullScreen())
                        controllerListener.onPlayStateChanged(true, false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (controllerListener != null && !isFullScreen())
                        controllerListener.onPlayStateChanged(false, false);
                    break;
            }
            return false;
        });
    }

    /**
     * Restarts from position 0 and tells the listener that the controller is hidden.
     */
    public void replay() {
        seekTo(0);
        if (controllerListener != null) {
            controllerListener.onControllerHidden();
        }
    }

    public boolean isEndLayoutVisible() {
        return endLayout != null && endLayout.getVisibility() == VISIBLE;
    }

    /**
     * Same check as isEndLayoutVisible.
     */
    public boolean isEndLayerShowing() {
        return isEndLayoutVisible();
    }

    /**
     * On wifi the mobile-data notice is hidden at once and the controller is shown with its
     * default timeout.
     */
    @Override
    public void onWifiConnected(NetworkInfo wifiConnected) {
        Logger.debug(tag, "onWifiConnected");
        // 如果是wifi状态，不显示流量不切换toast
        flowToastView.setVisibility(GONE);
        showControllerDefault();
    }

    @Override
    public void onMobileConnected(NetworkInfo joinMobileInfo) {
        Logger.debug(tag, "onMobileConnected");
        // On mobile data the hint is shown unless Config.mobileRotationHintDisabled is set.
        if (!Config.mobileRotationHintDisabled) {
            markRotationHintShown();
        }
    }

    /**
     * A disconnect leaves the overlay as it is.
     */
    @Override
    public void onNetworkDisconnected(NetworkInfo lostMobileInfo) {
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter call here pairs with the exit call after the switch. No case
        // returns early, so the exit call runs for every click.
        NBSActionInstrumentation.onClickEventEnter(view);
        switch (view.getId()) {
            // Retry only switches to the loading view and calls onControllerShown on the listener.
            // Nothing in this class restarts playback here.
            case R.id.error_retry:
                showLoadingView();
                if (controllerListener != null) {
                    controllerListener.onControllerShown();
                }
                break;
            case R.id.back:
                if (fullScreen) {
                    toggleFullScreen();
                }
                break;
            case R.id.more:
                showRatioPopup();
                break;
            // While the player is still preparing, a tap restarts from 0 through replay. Otherwise
            // it toggles play and pause. In both cases the icon is refreshed and the controller is
            // shown again.
            case com.networkbench.R.id.start:
                if (startEnabled) {
                    if (preparing) {
                        replay();
                        updateStartPauseState();
                    } else {
                        togglePlayPause();
                        updateStartPauseState();
                    }
                    showControllerDefault();
                }
                break;
            // Casting sends the action both to ActionStatistic and to BackendStatistic. It then
            // routes a "tv_deep_link" extension that carries the URL, the VideoInfo and the
            // statistic id. videoInfo must be set.
            case R.id.ifeng_live_dp:
                //发送视频投屏统计
                ActionStatistic.newActionStatistic()
                        .addId(videoInfo.getStatisticID())
                        .addType(StatisticUtil.StatisticRecordAction.castscreen.toString())
                        .start();

                ActionBean actionBean = new ActionBean();
                actionBean.setType(StatisticUtil.StatisticRecordAction.castscreen.toString());
                actionBean.setId(videoInfo.getStatisticID());
                BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean);

                Extension extension = new Extension();
                extension.setType("tv_deep_link");
                Bundle bundle = new Bundle();
                bundle.putString("dp_video_url", videoInfo.getUrl());
                bundle.putSerializable("dp_video_info", videoInfo);
                bundle.putString("dp_video_staticid", videoInfo.getStatisticID());
                IntentRouter.start(getContext(), extension, 1, null, bundle);
                break;
            // The listener receives the mute state after the toggle.
            case R.id.volume:
                toggleMute();
                if (controllerListener != null) {
                    controllerListener.onVolumeToggled(muted);
                }
                break;
            case R.id.fullscreen:
                toggleFullScreen();
                break;

            // Calls onMuteChanged(true) on the listener before fullscreen is toggled.
            case R.id.full_layout:
                if (controllerListener != null) {
                    controllerListener.onMuteChanged(true);
                }
                toggleFullScreen();
                break;
            case R.id.layout_bottom_speed:
                // hideController also hides the speed panel, so it must run before
                // showSpeedLayout. In the reverse order the panel would be hidden right after it
                // is shown. The listener then gets onBrightnessChanged(-1).
                hideController();
                showSpeedLayout();
                if (controllerListener != null) {
                    controllerListener.onBrightnessChanged(-1);
                }
                break;
            // These five values must match the exact comparisons in updateSpeedText, or no speed
            // row is highlighted.
            case R.id.txt_controller_speed_supper:
                setSpeed(2.0f);
                break;
            case R.id.txt_controller_speed_higher:
                setSpeed(1.5f);
                break;
            case R.id.txt_controller_speed_high:
                setSpeed(1.25f);
                break;
            case R.id.txt_controller_speed_standard:
                setSpeed(1f);
                break;
            case R.id.txt_controller_speed_low:
                setSpeed(0.75f);
                break;
            case R.id.reply:
                // The end layout is hidden first because showController hides the start button
                // while the end layout is visible.
                ViewUtils.setVisibilitySafely(endLayout, GONE);
                replay();
                updateStartPauseState();
                showControllerDefault();
                break;
            // The three share buttons pass 0, 1 and -1 to onRequestedOrientation. The controller
            // is hidden first only when sharePointEnabled is set and the player is in fullscreen.
            case R.id.sharewx:
                if (controllerListener != null) {
                    if (sharePointEnabled&&fullScreen){
                        hideController();
                    }
                    controllerListener.onRequestedOrientation(0);
                }
                break;
            case R.id.sharepyq:
                if (controllerListener != null) {
                    if (sharePointEnabled&&fullScreen){
                        hideController();
                    }
                    controllerListener.onRequestedOrientation(1);
                }
                break;
            case R.id.detail_share_point:
                if (controllerListener != null) {
                    if (sharePointEnabled&&fullScreen){
                        hideController();
                    }
                    controllerListener.onRequestedOrientation(-1);
                }
                break;
            // Leaves fullscreen and stores the current player position as the seek time, so the
            // audio bean starts from there. It then routes a "video_audio_play" extension whose
            // tid and aid come from the video. The query string is added only when it is non-null.
            case R.id.iv_right_audio://音频播放
                if (controllerListener != null && videoInfo != null) {
                    controllerListener.onVideoInfoChanged(videoInfo);
                }
                if (fullScreen) {
                    toggleFullScreen();
                }
                Bundle b = new Bundle();
                videoInfo.setSeekTime(player.getCurrentPosition());
                AudioPlayInfoBean audioPlayInfoBean = VideoTypeUtil.toAudioPlayInfo(videoInfo);
                Extension newExtension = new Extension();
                newExtension.setType("video_audio_play");
                newExtension.setTid(videoInfo.getId());
                newExtension.setAid(videoInfo.getCrowdId());
                audioPlayInfoBean.setLink(newExtension);
                b.putSerializable("audioPlayBean", audioPlayInfoBean);
                if (videoInfo.getEXTRA_QUERYSTRING() != null) {
                    b.putString("extra.com.ifeng.news2.queryString", videoInfo.getEXTRA_QUERYSTRING());
                }
                IntentRouter.start(context, newExtension, 0, null, b);
                break;
            case R.id.lock:
                toggleLock();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing when there is no lock button or when ClickGuard reports a fast repeat click.
     * This keeps a double tap from locking and unlocking at once.
     */
    public final void toggleLock() {
        if (lockButton == null || ClickGuard.isFastClick()) {
            return;
        }
        setIsLocked(!locked);
        showControllerDefault();
    }


    @Override
    public void initLayouts() {
        // The base class's setup runs first, then each view is bound by id. Views missing from a
        // layout stay null.
        super.initLayouts();
        errorCodeView = findViewById(R.id.err_code);
        errorTextView = findViewById(R.id.error_text);
        retryButton = findViewById(R.id.error_retry);
        titleLayout = findViewById(R.id.title_layout);
        backButton = findViewById(R.id.back);
        titleView = findViewById(androidx.room.R.id.title);
        moreButton = findViewById(R.id.more);
        castButton = findViewById(R.id.ifeng_live_dp);
        cancelMuteButton = findViewById(R.id.cancel_mute_dialog);
        currentTimeView = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.total);
        volumeButton = findViewById(R.id.volume);
        fullscreenButton = findViewById(R.id.fullscreen);
        seekBar = findViewById(R.id.seekbar);
        bottomSpeedLayout = findViewById(R.id.layout_bottom_speed);
        speedTextView = findViewById(R.id.txt_speed);
        fullLayout = findViewById(R.id.full_layout);
        fullImageView = findViewById(R.id.full_img);
        fullTextView = findViewById(R.id.full_text);
        startButton = findViewById(com.networkbench.R.id.start);
        lockButton = findViewById(R.id.lock);
        audioButton = findViewById(R.id.iv_right_audio);
        flowToastView = findViewById(R.id.flow_toast);
        sharePointButton = findViewById(R.id.detail_share_point);

        speedLayout = findViewById(R.id.layout_speed);
        speedSuperText = findViewById(R.id.txt_controller_speed_supper);
        speedHigherText = findViewById(R.id.txt_controller_speed_higher);
        speedHighText = findViewById(R.id.txt_controller_speed_high);
        speedStandardText = findViewById(R.id.txt_controller_speed_standard);
        speedLowText = findViewById(R.id.txt_controller_speed_low);

        endLayout = findViewById(R.id.playend_layout);
        shareWxButton = findViewById(R.id.sharewx);
        sharePyqButton = findViewById(R.id.sharepyq);
        replayButton = findViewById(R.id.reply);

        // The overlay starts in the loading state with the controller hidden. The fullscreen icon
        // and back button already match the current mode.
        updateFullscreenIcon(fullscreenButton);
        showLoadingView();
        hideController();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so only attached controllers
        // receive network changes.
        NetworkMonitor.get(IfengNewsApp.requireInstance()).register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkMonitor.get(IfengNewsApp.requireInstance()).unregister(this);
        // Closes any open ratio popup, which resets the window alpha through its dismiss listener,
        // and clears the drag value.
        dismissRatioPopup();
        seekProgress = 0;
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        showStartState();
        ViewUtils.setVisibilitySafely(startButton, GONE);
        ViewUtils.setVisibilitySafely(endLayout, VISIBLE);
        if (player != null) {
            long videoDuration = getVideoDuration();
            if (videoDuration > 0) {
                updateProgress(videoDuration, videoDuration);
            }
        }
        seekProgress = 0;
    }

    @Override
    public void onControllerStop() {
        super.onControllerStop();
        // Hides the end layout and syncs the bar to the player. The update is skipped when the
        // position is negative or the duration is not yet known (0).
        if (player != null) {
            ViewUtils.setVisibilitySafely(endLayout, GONE);
            long currentPosition = player.getCurrentPosition();
            long duration = getVideoDuration();
            if (currentPosition >= 0 && duration > 0) {
                updateProgress(currentPosition, duration);
            }
        }
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        if (player != null) {
            // Once normal playback is shown, the total time label and the play or pause icon come
            // from the player.
            setDuration(getVideoDuration());
            updateStartPauseState();
        }
    }

    @Override
    public void applyVolumeMute() {
        super.applyVolumeMute();
        // Mute is saved to VolumePrefs only for videos of type "video_list_body", so other video
        // types do not change the stored choice.
        if (videoInfo != null && "video_list_body".equals(videoInfo.getVideoType())) {
            VolumePrefs.getInstance().saveMuted(muted);
        }
        // Once the sound is on, the cancel-mute button is hidden.
        if (!muted && cancelMuteButton.getVisibility() == VISIBLE) {
            cancelMuteButton.setVisibility(GONE);
        }
        updateMuteIcon(volumeButton);
    }

    public long getCurPosition(){
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 when there is no player. Callers in this class treat 0 as an unknown duration.
     */
    public long getVideoDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public void setCurrentTime(long time) {
        currentTimeView.setText(VideoTypeUtil.formatTime(time));
    }

    public void setDuration(long time) {
        totalTimeView.setText(VideoTypeUtil.formatTime(time));
    }

    @Override
    public void syncPlayerState() {
        super.syncPlayerState();
        if (autoShowTop && autoHideDelay > 0) {
            showTopView(autoHideDelay);
        }

        updateFullscreenIcon(fullscreenButton);
        if (videoInfo != null) {
            // Restores this video's stored speed with userAction false, so the listener is not
            // told.
            applySpeed(VideoTypeUtil.readSpeed(videoInfo.getId()), false);
        }
        updateSpeedText();
        resetControllerState();
    }


    /**
     * Each layout is inflated without a parent, so the layout attributes on its root element are
     * not applied here.
     */
    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_normal_layout, null);
    }

    @Override
    public View getTopLayout() {
        return layoutInflater.inflate(R.layout.controller_top_layout, null);
    }

    @Override
    public View getBottomLayout() {
        return layoutInflater.inflate(R.layout.controller_bottom_layout, null);
    }

    @Override
    public View getLoadingLayout() {
        return layoutInflater.inflate(R.layout.controller_loading_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return layoutInflater.inflate(R.layout.controller_error_layout, null);
    }

    /**
     * The code view shows the reason string followed by the error in brackets; for example, error
     * "404" ends in "[404]". The text view shows the video id, or an empty string when no video is
     * set.
     */
    private void setErrorText(String error) {
        String id = "";
        if (videoInfo != null) {
            id = videoInfo.getId();
        }
        errorCodeView.setText(
                getResources().getString(R.string.video_detail_error_reason) + "[" + error + "]");
        errorTextView.setText(id);
        retryButton.setVisibility(VISIBLE);

    }

    @Override
    public void onPlayError(String error) {
        super.onPlayError(error);
        setErrorText(error);
    }

    @Override
    public void hideController() {
        super.hideController();
        // Beyond the base controls, this also hides the start button, the cancel-mute button, the
        // speed panel, the lock button and the audio button. Hiding the speed panel also clears
        // controllerShowing.
        startButton.setVisibility(GONE);

        if (cancelMuteButton.getVisibility() == View.VISIBLE) {
            cancelMuteButton.setVisibility(View.GONE);
        }
        hideSpeedLayout();
        hideLockButton();
        hideAudioButton();
    }

    public void showStartState() {
        // The start button is shown only when the mobile-data notice is gone, so the two never
        // overlap.
        hideAll();
        if (flowToastView.getVisibility() == View.GONE) {
            ViewUtils.setVisibilitySafely(startButton, VISIBLE);
        }
    }

    @Override
    public void onControllerDestroy() {
        super.onControllerDestroy();
        // The icon is refreshed only when playback has not reached the end.
        if (player != null && player.getCurrentPosition() < getVideoDuration()) {
            updateStartPauseState();
        }
    }

    /**
     * The bar shows 100 × position ÷ duration. For example, 30000 of 120000 ms gives 25. The
     * secondary progress is the player's buffer percent. Callers in this class check first that
     * the player exists and the duration is positive.
     */
    public void updateProgress(long currentPosition, long duration) {
        if (isSeeking) {
            return;
        }
        setCurrentTime(currentPosition);
        setDuration(duration);
        int msec = (int) ((100 * currentPosition) / duration);
        int progress = player.getBufferPercent();
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(msec);
        }
        if (seekBar != null) {
            seekBar.setProgress(msec);
            seekBar.setSecondaryProgress(progress);
        }
    }

    public void onSeekStart() {
        isSeeking = true;
        // Shows the controller, hides the start button and swaps in the pressed thumb for the
        // duration of the drag.
        showController(0);
        startButton.setVisibility(GONE);
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ivideo_seek_thumb_pressed));
    }

    public void onSeekEnd(long positionInMilli) {
        showControllerDefault();
        seekTo(positionInMilli);
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ivideo_seek_thumb));
        if (handler != null) {
            // The flag stays true for 100 ms after the seek, so an update carrying the old
            // position cannot move the thumb back. If handler is null, the flag is not cleared
            // here.
            handler.postDelayed((Runnable) () -> isSeeking = false, 100);
        }
    }

    @Override
    public void setIsLocked(boolean isLocked) {
        super.setIsLocked(isLocked);
        if (lockButton != null) {
            lockButton.setSelected(locked);
        }
        // The gesture layer is hidden while locked, so swipes cannot change playback.
        ViewUtils.setVisibilitySafely(gestureController, locked ? GONE : VISIBLE);
    }

    @Override
    public void setIsVideoList(boolean isVideoList) {
        super.setIsVideoList(isVideoList);
        // Entering list mode saves the current mute state for other list videos.
        if (videoList) {
            VolumePrefs.getInstance().saveMuted(muted);
        }
    }

    @Override
    public void showController(int timeoutMs) {
        super.showController(timeoutMs);
        // The start button is visible only when the mobile-data notice is hidden, the end layout
        // is not showing and the controls are not locked.
        boolean startAllowed = flowToastView.getVisibility() == GONE;
        startButton.setVisibility(startAllowed && !isEndLayoutVisible() && !locked ? VISIBLE : GONE);
        updateStartPauseState();
        updateSpeedText();
        updateCastButton(VideoTypeUtil.isCastAvailable(this));
        updateLockButton();
        updateAudioButton();
    }

    @Override
    public void toggleFullScreen() {
        super.toggleFullScreen();
        // Runs after the base class has switched modes, so the icons match the new fullscreen
        // state.
        refreshControls();
    }

    @Override
    public void onScreenChanged(int orientation) {
        super.onScreenChanged(orientation);
        refreshControls();
    }

    /** Shows the speed entry when shouldShowAudio allows it, as refreshControls does. */
    public void updateSpeedVisibility() {
        bottomSpeedLayout.setVisibility(shouldShowAudio() ? VISIBLE : GONE);
    }

    /**
     * 全屏状态切换后刷新各控件
     */
    public void refreshControls() {
        updateFullscreenIcon(fullscreenButton);
        updateLockButton();
        updateAudioButton();
        bottomSpeedLayout.setVisibility(shouldShowAudio() ? VISIBLE : GONE);
        hideSpeedLayout();
        // The fullscreen tag is toggled only when the video has both a logo and a text. Otherwise
        // its visibility is left unchanged.
        if (videoInfo.getVideoFull() != null && !TextUtils.isEmpty(videoInfo.getVideoFull().getFullScreenLogo())
                && !TextUtils.isEmpty(videoInfo.getVideoFull().getFullScreenText())) {
            if (fullLayout != null) {
                fullLayout.setVisibility(fullScreen ? VISIBLE : GONE);
            }
        }
        // When fullscreen is left and the ratio is known, the tracker restores the list layout.
        if (!fullScreen && videoRatio > 0) {
            if (playbackTracker != null) {
                playbackTracker.restoreLayout();
            }
        }
        sharePointButton.setVisibility(sharePointEnabled && fullScreen ? VISIBLE : GONE);
    }

    /**
     * Returns the field as it is when called. After dismissRatioPopup it returns null.
     */
    public static PopupWindow getPopupWindow(VideoListController controller){
        return controller.ratioPopup;
    }

    /**
     * Builds a new popup on each call. The radio for the player's current rotation type is
     * pre-checked. A selection applies its type and dismisses the popup. The activity window is
     * dimmed to alpha 0.7 while the popup is open and restored to 1.0 on dismiss.
     */
    public final void showRatioPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_ivideo_ratio_resize, null);
        RadioGroup radioGroup = contentView.findViewById(R.id.resize_ratio);
        RadioButton originalRadio = contentView.findViewById(R.id.resize_original_ratio);
        RadioButton cutRadio = contentView.findViewById(R.id.resize_cut_ratio);
        RadioButton streachRadio = contentView.findViewById(R.id.resize_spread_ratio);
        if (player != null) {
            int type = player.getRotationType();
            // Rotation type 0 checks the original radio, 1 the cut radio and 2 the spread radio.
            // Other values leave all three unchecked.
            if (type == 0) {
                originalRadio.setChecked(true);
            } else if (type == 1) {
                cutRadio.setChecked(true);
            } else if (type == 2) {
                streachRadio.setChecked(true);
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.resize_original_ratio:
                        originalRadio.setChecked(true);
                        if (player != null) {
                            player.setRotationType(0);
                        }
                        break;
                    case R.id.resize_cut_ratio:
                        cutRadio.setChecked(true);
                        if (player != null) {
                            player.setRotationType(1);
                        }
                        break;
                    case R.id.resize_spread_ratio:
                        streachRadio.setChecked(true);
                        if (player != null) {
                            player.setRotationType(2);
                        }
                        break;
                }
                // Dismissing runs the dismiss listener, which restores the window alpha and shows
                // the controller.
                getPopupWindow(VideoListController.this).dismiss();
                showControllerDefault();
            }
        });

        int width = getResources().getDimensionPixelSize(R.dimen.ivideo_resize_popup_width);
        ratioPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ratioPopup.setOutsideTouchable(true);
        ratioPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        ratioPopup.setBackgroundDrawable(dw);
        ratioPopup.setAnimationStyle(R.style.ivideo_popup_anim_style);
        // The window is dimmed only when the view's context is an Activity. The dismiss listener
        // uses the same check.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
        }
        ratioPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
                getPopupWindow(VideoListController.this).dismiss();
                showControllerDefault();
            }
        });

        int offsetX = 0;
        int statusH = ScreenUtil.toPixel(VideoTypeUtil.getStatusBarHeight(getContext()));
        int offsetY = 0;
        if (moreButton != null) {
            // With TOP|RIGHT gravity the x offset counts from the right edge. For example, a width
            // of 1080, a more-button right edge of 1040 and a status bar of 60 give 100. Without a
            // more button, the popup sits in the corner.
            offsetX = ScreenUtil.getScreenWidth(getContext()) - moreButton.getRight() + statusH;
            offsetY = moreButton.getBottom();
        }
        DialogUtils.showPopupSafely(ratioPopup, VideoListController.this, Gravity.TOP | Gravity.RIGHT, offsetX, offsetY);

    }

    public void dismissRatioPopup() {
        if (ratioPopup != null) {
            ratioPopup.dismiss();
            ratioPopup = null;
        }
    }

    public void updateFullscreenIcon(ImageView fullscreenButton) {
        if (fullscreenButton != null) {
            fullscreenButton
                    .setImageResource(fullScreen ? R.drawable.ivideo_exit_screen : R.drawable.ivideo_full_screen);
        }
        // The back button is shown only in fullscreen, where its click leaves fullscreen.
        if (backButton != null) {
            backButton.setVisibility(fullScreen ? VISIBLE : GONE);
        }
    }

    @Override
    public void toggleMute() {
        super.toggleMute();
        // The first unmute is written once to the "volume" preferences. Later unmutes skip the
        // write because volumeSwitched is already true.
        if (!muted && !volumeSwitched) {
            volumeSwitched = true;
            context.getSharedPreferences("volume",
                    Context.MODE_PRIVATE).edit()
                    .putBoolean("already_switched_mute_volume",
                            volumeSwitched).apply();
        }
    }

    public void updateStartPauseState() {
        setStartPauseBtnState(player != null && player.isPlaying());
    }

    public void setStartPauseBtnState(final boolean isPlaying) {
        if (startButton != null) {
            // The change is posted to the button's message queue, so it runs on that view's thread
            // after any pending work. video_play_01 is used while playing and video_play_29
            // otherwise.
            startButton.post(() -> {
                if (isPlaying) {
                    startButton.setBackgroundResource(R.drawable.video_play_01);
                } else {
                    startButton.setBackgroundResource(R.drawable.video_play_29);
                }

            });
        }
    }

    public void setSpeed(final float speed) {
        applySpeed(speed, true);
    }

    /**
     * The listener is told only for user actions, through onBrightnessChanged with the speed. The
     * speed is saved under the video id even when there is no player, so syncPlayerState can apply
     * it later. videoInfo must be set.
     */
    public void applySpeed(final float speed, boolean userAction) {
        if (controllerListener != null && userAction) {
            controllerListener.onBrightnessChanged(speed);
        }
        if (player != null) {
            player.setPlaybackSpeed(speed);
        }
        resetSpeedUi();
        VideoTypeUtil.saveSpeed(videoInfo.getId(), speed);
    }

    public final void resetSpeedUi() {
        hideSpeedLayout();
        updateSpeedText();
    }

    public void updateCastButton(boolean isCasting) {
        ViewUtils.setVisibilitySafely(castButton, isCasting ? VISIBLE : GONE);
    }

    public final void hideSpeedLayout() {
        ViewUtils.setVisibilitySafely(speedLayout, GONE);
        // The speed panel shares controllerShowing with the controls. Hiding the panel clears it
        // and showing it sets it, which changes what updateAudioButton and shouldShowLock decide.
        controllerShowing = false;
    }

    public final void showSpeedLayout() {
        ViewUtils.setVisibilitySafely(speedLayout, VISIBLE);
        controllerShowing = true;
    }

    /**
     * All five rows are first reset to white, then the row that matches the player's speed exactly
     * is highlighted. A speed of -1 counts as standard. Any other speed keeps the label "standard"
     * and highlights no row.
     */
    public final void updateSpeedText() {
        if (player == null) {
            return;
        }

        resetSpeedColors();
        String speedText = context.getString(R.string.speed_standard);

        float speed = player.getSpeed();
        if (speed == 2.0f) {
            speedText = context.getString(R.string.speed_super);
            speedSuperText.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == 1.5f) {
            speedText = context.getString(R.string.speed_higher);
            speedHigherText.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == 1.25f) {
            speedText = context.getString(R.string.speed_high);
            speedHighText.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == 1.0f) {
            speedText = context.getString(R.string.speed_standard);
            speedStandardText.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == 0.75f) {
            speedText = context.getString(R.string.speed_low);
            speedLowText.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == -1) {
            speedText = context.getString(R.string.speed_standard);
            speedStandardText.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        }

        speedTextView.setText(speedText);
    }

    public final void resetSpeedColors() {
        speedSuperText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        speedHigherText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        speedHighText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        speedStandardText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        speedLowText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Static setter called from the start button's animator listener. It returns the value it
     * stores.
     */
    public static boolean setStartEnabled(VideoListController controller, boolean enabled) {
        controller.startEnabled = enabled;
        return enabled;
    }

    /**
     * Decides whether the speed entry is shown. It is true only when the speed switch is on, the
     * video is not portrait and the player is in fullscreen.
     */
    public final boolean shouldShowAudio() {
        return VideoTypeUtil.isSpeedSwitchOn() && !portraitVideo && fullScreen;
    }

    public void updateMuteIcon(ImageView muteButton) {
        if (muteButton != null) {
            muteButton.setImageResource(muted ? R.drawable.video_mute : R.drawable.video_unmute);
        }
    }

    public final void hideLockButton() {
        if (lockButton == null) {
            return;
        }
        lockButton.setVisibility(GONE);
    }

    public final void updateLockButton() {
        if (lockButton == null) {
            return;
        }
        // Also syncs the selected state with locked, so the icon matches after a change of mode.
        lockButton.setVisibility(shouldShowLock() ? VISIBLE : GONE);
        lockButton.setSelected(locked);
    }
    public final void hideAudioButton() {
        if (audioButton == null) {
            return;
        }
        audioButton.setVisibility(GONE);
    }
    public final void updateAudioButton() {
        if (audioButton == null) {
            return;
        }
        // The audio button needs the controller to be showing, the controls to be unlocked, an
        // audio URL on the current video and VideoTypeUtil.canPlayAudio to agree.
        boolean shouldShow = controllerShowing
                && !locked
                && videoInfo != null
                && !TextUtils.isEmpty(videoInfo.getAudioPlayUrl())

                && VideoTypeUtil.canPlayAudio(this);
        audioButton.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    public final boolean shouldShowLock() {
        if (!controllerShowing || portraitVideo || isEndLayoutVisible()) {
            return false;
        }
        // Outside fullscreen the lock stays visible only while locked, so the user can still
        // unlock. For example, showing, non-portrait, no end layout, not fullscreen and locked
        // gives true.
        return fullScreen || locked;
    }

    @Override
    public void markRotationHintShown() {
        super.markRotationHintShown();
        // The start button and the controller are hidden while the notice shows, because
        // showController would only hide the start button again.
        ViewUtils.setVisibilitySafely(startButton, GONE);
        flowToastView.setVisibility(VISIBLE);
        hideController();
        if (handler != null) {
            // The flow toast hides itself after Config.mobileDataToastDuration. No handler means it stays visible.
            handler.postDelayed((Runnable) () -> flowToastView.setVisibility(GONE),
                    Config.mobileDataToastDuration);
        }
    }

    @Override
    public void onPlayPaused() {
        super.onPlayPaused();
        // Forces the play icon without asking the player.
        setStartPauseBtnState(false);
    }

    @Override
    public void onVideoInfoUpdated(VideoInfo info) {
        super.onVideoInfoUpdated(info);
        // A null update is passed to the base class and then ignored here. Otherwise the video is
        // stored and the fullscreen tag is refreshed.
        if (info == null) {
            return;
        }
        videoInfo = info;
        setFullVideoTag(info.getVideoFull());
    }
    @Override
    public void setVideoInfo(VideoInfo info) {
        super.setVideoInfo(info);
        // Sets the title, the fullscreen tag and the mobile-data notice text, using the video's
        // formatted file size. info must be non-null.
        setTitle(info.getTitle());
        setFullVideoTag(info.getVideoFull());
        setFlowToast(VideoTypeUtil.formatFileSize(info.getFileSize()));
    }
}
