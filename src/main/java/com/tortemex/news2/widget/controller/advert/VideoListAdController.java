/*
 * Drives a muted list-item ad video whose start button stays hidden whenever the mobile-data toast
 * is showing. A tap on the view opens the ad's click target, and the retry area returns to
 * loading. The controller shows or hides the start button along with the base controls. While
 * attached to a window it listens for network changes: a mobile connection during playback raises
 * the data toast and hides it after a configured delay, and Wi-Fi clears the toast and restores
 * the default controller. The toast text comes from the file size of each new video info.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.net.NetworkInfo;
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

import unnamed.FlowUtil;
import unnamed.Logger;
import unnamed.NetworkMonitor;
import unnamed.NetworkStateListener;
import unnamed.VideoTypeUtil;

@NBSInstrumented
public class VideoListAdController extends BaseMediaController implements View.OnClickListener, NetworkStateListener {

    public TextView flowToastView;//移动网络需要消耗的流量文字提示
    /**
     * Filled in initLayouts and used afterwards without null checks.
     */
    public TextView errorIdView;
    public TextView errorCodeView;
    public View retryLayout;
    public ImageView startButton;

    public VideoListAdController(Context context) {
        this(context, false);
    }

    public VideoListAdController(Context context, boolean isNeedAssist) {
        this(context, null, isNeedAssist);
    }

    public VideoListAdController(Context context, AttributeSet attrs, boolean isNeedAssist) {
        super(context, attrs, isNeedAssist, false);
        // Assigned after the base constructor, so the ad starts muted.
        muted = true;
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        errorCodeView = (TextView) findViewById(R.id.err_code);
        errorIdView = (TextView) findViewById(R.id.error_text);
        retryLayout = findViewById(R.id.error_retry);
        startButton = (ImageView) findViewById(com.networkbench.R.id.start);
        flowToastView = (TextView) findViewById(R.id.flow_toast);
        // Starts in the loading view with the default controller shown.
        showLoadingView();
        showControllerDefault();
    }

    /**
     * The error line is the localized prefix plus the reason in brackets, so "timeout" gives
     * prefix + "[timeout]". The id line stays empty until video info exists.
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
        // Skipped when the mobile check is disabled; otherwise the toast is raised only for a
        // video that is already playing.
        if (Config.mobileCheckDisabled) return;
        if (isPlaying()) markRotationHintShown();
    }

    @Override
    public void setupClickListener() {
        // Keeps the base listeners. The whole view then opens the ad, and the retry area and start
        // button are routed to onClick.
        super.setupClickListener();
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
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        // After the base reset, all views are hidden, and the start button shows only if the data
        // toast is not up.
        showStartButton();
    }

    @Override
    public void onPlayError(String message) {
        super.onPlayError(message);
        setErrorText(message);
    }

    @Override
    public void onControllerStop() {
        super.onControllerStop();

        // -1 when there is no player; non-positive values skip the update, so updateProgress never
        // gets a zero duration from here.
        long position = null == player ? -1 : player.getCurrentPosition();
        long duration = null == player ? -1 : player.getDuration();
        if (position > 0 && duration > 0) {
            updateProgress(position, duration);
        }
    }

    public final void updateProgress(long position, long duration) {
        // Percent played in long arithmetic: 45000 of 90000 ms gives 50. Only the primary progress
        // is set.
        int progressCurrent = (int) (position * 100 / duration);
        player.getBufferPercent();
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(progressCurrent);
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
        return null;
    }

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
        // Only the retry area acts: it returns to the loading view and reports the controller as
        // shown. Other ids, such as the start button, only pass through the hooks.
        if (v.getId() == R.id.error_retry) {
            showLoadingView();
            if (null != controllerListener) {
                controllerListener.onControllerShown();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void showStartButton() {
        hideAll();
        // Hiding everything first means the start button is the only view this method can leave
        // visible.
        if (flowToastView.getVisibility() == View.GONE) {//流量提示条没有显示，开始按钮可以正常显示
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showController(int time) {
        super.showController(time);

        // The same toast rule as showStartButton applies, so the start button and the data toast
        // never show together.
        if (flowToastView.getVisibility() == View.GONE) {
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideController() {
        super.hideController();
        // Hiding the controller hides the start button as well, so showController is the only way
        // it returns with the controls.
        startButton.setVisibility(GONE);
    }

    @Override
    public void markRotationHintShown() {
        super.markRotationHintShown();
        startButton.setVisibility(View.GONE);
        // The start button is hidden and the controller goes through hideController while the
        // toast shows; the posted runnable hides the toast after Config.flowToastDelayMillis.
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
        // Wi-Fi clears the toast and restores the default controller every time, even while
        // preparing.
        showControllerDefault();
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        // After the base normal view, the controller is hidden, and with it the start button.
        hideController();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so callbacks stop once the view leaves
        // its window.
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
        // The formatted size goes through FlowUtil to produce the toast text.
        flowToastView.setText(FlowUtil.formatFlow(fileSize));
    }

    @Override
    public void setVideoInfo(VideoInfo newInfo) {
        super.setVideoInfo(newInfo);
        // newInfo must be non-null, since its file size is read after the base stores it.
        setFlowToast(VideoTypeUtil.formatFileSize(newInfo.getFileSize()));
    }
}
