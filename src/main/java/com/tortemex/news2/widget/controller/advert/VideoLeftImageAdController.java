/*
 * Drives an inline ad video that starts muted. A tap on the whole view opens the ad's click
 * target, while taps on the start, ad-layer, retry and volume views go to playback actions. When
 * the controller shows, the start/ad-layer overlay is swapped for the seek bar and volume button.
 * While attached to a window it listens to the network monitor: on a mobile connection during
 * playback it shows a data-usage toast that hides itself after a configured delay, and on Wi-Fi it
 * removes the toast. The toast text is set from the file size whenever new video info arrives.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.Logger;
import unnamed.NetworkMonitor;
import unnamed.NetworkStateListener;
import unnamed.VideoTypeUtil;

@NBSInstrumented
public class VideoLeftImageAdController extends BaseMediaController implements View.OnClickListener, NetworkStateListener {

    /**
     * The error views, retry area, toast, ad layer and buttons are filled in initLayouts, and most
     * methods use them without null checks, so those methods must run after initLayouts.
     */
    public TextView errorIdView;
    public TextView errorCodeView;
    public TextView flowToastView;
    public View retryLayout;
    public View adLayerView;
    public ImageView startButton;
    public ImageView volumeButton;

    public VideoLeftImageAdController(Context context, boolean isNeedAssist) {
        this(context, null, isNeedAssist);
    }

    public VideoLeftImageAdController(Context context, AttributeSet attrs, boolean isNeedAssist) {
        super(context, attrs, isNeedAssist, true);
        // Assigned after the base constructor, so the ad begins muted whatever the base set;
        // applyVolumeMute and the volume icon read this flag.
        muted = true;
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        // The placeholder drawable follows the theme: the dark variant in dark mode, the normal
        // one otherwise.
        if (VideoTypeUtil.isDarkMode(getContext())){
            setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable);
        }else {
            setPlaceDefaultDrawable(R.drawable.list_normal_video_default_drawable);
        }
        errorCodeView = (TextView) findViewById(R.id.err_code);
        errorIdView = (TextView) findViewById(R.id.error_text);
        retryLayout = findViewById(R.id.error_retry);
        startButton = (ImageView) findViewById(com.networkbench.R.id.start);
        flowToastView = (TextView) findViewById(R.id.flow_toast);
        volumeButton = (ImageView) findViewById(R.id.volume);
        adLayerView = findViewById(R.id.ad_layer_media);

        // Starts in the loading view; showNormalView later hides the start button and ad layer and
        // shows the controller.
        showLoadingView();
    }

    /**
     * Shows the failure reason in brackets after the localized prefix, so reason "404" gives
     * prefix + "[404]". The id line shows the video id, or stays empty when no video info is set
     * yet.
     */
    private void setErrorText(String reason) {
        String containerId = "";
        if (videoInfo != null) {
            containerId = videoInfo.getId();
        }
        errorCodeView.setText(getResources().getString(R.string.video_detail_error_reason) + "[" + reason + "]");
        errorIdView.setText(containerId);
    }

    @Override
    public void onVolumeChanged() {

    }

    @Override
    public void onNetworkDisconnected(NetworkInfo networkInfo) {
    }

    @Override
    public void onMobileConnected(NetworkInfo networkInfo) {
        Logger.info(tag, "onMobileConnected");
        // A global switch turns the mobile-data warning off entirely; otherwise the toast appears
        // only for a video that is already playing.
        if (Config.mobileCheckDisabled) return;
        if (isPlaying()) markRotationHintShown();
    }

    @Override
    public void setupClickListener() {
        // A tap anywhere on the controller that no child consumes opens the ad; the four child
        // views below are routed to this class's onClick instead.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                performAdClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        retryLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        adLayerView.setOnClickListener(this);
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        // After a reset the start button reappears with the replay icon and the ad layer covers
        // the video; the volume button stays hidden until showController brings it back.
        startButton.setVisibility(View.VISIBLE);
        setReplayIcon(startButton);
        adLayerView.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(GONE);
    }

    @Override
    public void onPlayError(String message) {
        super.onPlayError(message);
        setErrorText(message);
    }

    @Override
    public void onControllerStop() {
        super.onControllerStop();

        // -1 stands in when there is no player, so the check below skips the update; a zero
        // duration is skipped too, which keeps updateProgress from dividing by zero.
        long position = null == player ? -1 : player.getCurrentPosition();
        long duration = null == player ? -1 : player.getDuration();
        if (position > 0 && duration > 0) {
            updateProgress(position, duration);
        }
    }

    public final void updateProgress(long position, long duration) {
        // Percent played, computed in long before the cast: 30000 ms of 120000 ms gives
        // 30000*100/120000 = 25. Callers must pass a positive duration.
        int progressCurrent = (int) (position * 100 / duration);
        int progressBuffer = player.getBufferPercent();
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(progressCurrent);
            miniSeekBar.setSecondaryProgress(progressBuffer);
        }
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public View getLoadingLayout() {
        return layoutInflater.inflate(R.layout.controller_loading_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return layoutInflater.inflate(R.layout.controller_error_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_normal_layout, null);
    }

    @Override
    public View getBottomLayout() {
        return layoutInflater.inflate(R.layout.controller_left_image_ad_bottom_layout, null);
    }

    /**
     * Does nothing unless both a listener and video info exist. It leaves full screen first, then
     * hands the ad's click value to the listener's onTitleChanged.
     */
    public final void performAdClick() {
        if (null != controllerListener && null != videoInfo) {
            if (null != player && player.isFullScreen()) {
                toggleFullScreen();
            }
            controllerListener.onTitleChanged(videoInfo.getAdClick());
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.ad_layer_media:
            case com.networkbench.R.id.start:
                // While preparing, a start or ad-layer tap rewinds to 0 and tells the listener the
                // controller is hidden, then continues into the retry path.
                if (preparing) {
                    seekTo(0);
                    if (null != controllerListener) {
                        controllerListener.onControllerHidden();
                    }
                }
                // falls through: starting again also reloads like a retry
            case R.id.error_retry:
                showLoadingView();
                if (null != controllerListener) {
                    controllerListener.onControllerShown();
                }
                break;
            // Volume taps return early, so they call the exit hook themselves. Every other path,
            // including ids not listed, reaches the single exit hook at the end.
            case R.id.volume:
                toggleMute();
                if (null != controllerListener) {
                    controllerListener.onVolumeToggled(muted);
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setReplayIcon(ImageView startButton) {
        if (null != startButton) {
            startButton.setBackgroundResource(R.drawable.ivideo_left_replay);
        }
    }

    public void setVolumeIcon(ImageView volumeButton) {
        if (null != volumeButton) {
            // The icon follows the muted flag: the mute drawable when true, the unmute drawable
            // when false.
            volumeButton.setImageResource(muted ? R.drawable.video_mute : R.drawable.video_unmute);
        }
    }

    @Override
    public void applyVolumeMute() {
        super.applyVolumeMute();
        setVolumeIcon(volumeButton);
        // Unmuted playback requests audio focus and muted playback abandons it, so audio focus
        // follows the muted flag after the base update.
        if (!muted) {
            player.requestAudioFocus();
        } else {
            player.abandonAudioFocus();
        }
    }

    @Override
    public void showController(int time) {
        super.showController(time);
        // Showing the controller trades the start button and ad layer for the mini seek bar and
        // volume button; resetForPlay does the reverse.
        miniSeekBar.setVisibility(VISIBLE);
        volumeButton.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
        adLayerView.setVisibility(GONE);
        if (bottomView != null) {
            bottomView.setVisibility(VISIBLE);
        }
    }

    /**
     * The body is empty, so the base hide never runs from this class; the call to it in
     * markRotationHintShown leaves the controller as it is.
     */
    @Override
    public void hideController() {

    }

    @Override
    public void markRotationHintShown() {
        super.markRotationHintShown();
        startButton.setVisibility(View.GONE);
        adLayerView.setVisibility(View.GONE);
        // The toast replaces the start button and ad layer. Each call posts its own delayed hide,
        // and the first pending hide to fire removes the toast, so repeated calls do not extend
        // how long it stays.
        flowToastView.setVisibility(View.VISIBLE);
        hideController();
        handler.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                flowToastView.setVisibility(View.GONE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, Config.flowToastDelayMillis);
    }

    @Override
    public void onWifiConnected(NetworkInfo networkInfo) {
        Logger.info(tag, "onWifiConnected");
        flowToastView.setVisibility(View.GONE);
        // The default controller returns only when not preparing, so Wi-Fi arriving during
        // preparation leaves the current view alone.
        if (!preparing) {
            showControllerDefault();
        }
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        startButton.setVisibility(GONE);
        adLayerView.setVisibility(GONE);
        // After the base normal view, the start button and ad layer are hidden and the controller
        // shows the seek bar and volume button.
        showController(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so network callbacks reach this view
        // only while it is in a window.
        NetworkMonitor.of(IfengNewsApp.requireInstance())
                .addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkMonitor.of(IfengNewsApp.requireInstance())
                .removeListener(this);
    }

    private void setFlowToast(String fileSize) {
        // With no formatted size the toast uses the no-flow message; otherwise the size is
        // formatted into the flow message.
        if (TextUtils.isEmpty(fileSize)) {
            flowToastView.setText(String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
        } else {
            flowToastView.setText(String.format(getResources().getString(R.string.mobile_play_toast_text_flow), fileSize));
        }
    }

    @Override
    public void setVideoInfo(VideoInfo newInfo) {
        super.setVideoInfo(newInfo);
        // newInfo must be non-null, because its file size is read right after the base stores it.
        setFlowToast(VideoTypeUtil.formatFileSize(newInfo.getFileSize()));
    }
}
