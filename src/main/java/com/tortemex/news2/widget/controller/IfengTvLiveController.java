/*
 * Live-stream video controller that hides the progress UI, shows an animated live tag outside
 * fullscreen, and keeps its mute state tied to the system music-stream volume. Construction reads
 * the current volume, so the controller starts muted when the volume is zero. Volume key presses
 * and onVolumeChanged re-read the stream and apply the mute state again. refreshControls and
 * hideController both set the live tag's visibility from fullScreen, and refreshControls also
 * sends a statistic each time it runs. A tap anywhere on the controller goes to dispatchClick,
 * which notifies the listener.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ImageLoader2;
import unnamed.ImageRequestBuilder;
import unnamed.ResourceUtil;
import unnamed.ThemeUtil;
import unnamed.ViewUtils;

/**
 * 直播控制器：显示直播标签，并按系统音量同步静音状态
 */
@NBSInstrumented
public class IfengTvLiveController extends VideoListController {
    /**
     * Assigned in initLayouts; its visibility is always the opposite of fullScreen.
     */
    public LinearLayout liveTagLayout;
    public ImageView liveTagGifIcon;
    /**
     * Last music-stream volume read from audioManager; zero is treated as muted.
     */
    public int currentVolume;

    public IfengTvLiveController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public IfengTvLiveController(Context context, boolean shouldRestore, boolean isInList) {
        this(context, null, shouldRestore, isInList);
    }

    public IfengTvLiveController(Context context, AttributeSet attrs, boolean shouldRestore, boolean isInList) {
        super(context, attrs, shouldRestore, isInList);
        // audioManager is inherited and fetched here only if the superclass left it null, because
        // the next line dereferences it.
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, volume 0 makes muted true and volume 5 makes it false; updateMuteIcon then
        // draws the matching icon on volumeButton.
        muted = (currentVolume == 0);
        openRotation = false;
        updateMuteIcon(volumeButton);
    }

    @Override
    public void setupClickListener() {
        // The click on the controller view is wrapped in instrumentation enter and exit calls
        // around dispatchClick.
        setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            dispatchClick();
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public void refreshControls() {
        super.refreshControls();

        // INVISIBLE rather than GONE keeps the space of the time labels and seek bar in the
        // layout.
        currentTimeView.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
        totalTimeView.setVisibility(INVISIBLE);
        ViewUtils.setVisibilitySafely(bottomOfVodTipLayout, GONE);
        // The back button shows only in fullscreen and the live tag only outside it, so at most
        // one of them is visible.
        backButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        liveTagLayout.setVisibility(fullScreen ? GONE : View.VISIBLE);
        // Sent on every refresh, with the fullscreen action name as the type in fullscreen and an
        // empty type otherwise.
        sendFullscreenStatistic();
    }

    @Override
    public void initLayouts() {
        super.initLayouts();

        currentTimeView.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
        totalTimeView.setVisibility(INVISIBLE);

        liveTagLayout = (LinearLayout) findViewById(R.id.ll_living_bigimg_tag);
        liveTagGifIcon = (ImageView) findViewById(R.id.iv_living_tag_gif_icon);
        liveTagLayout.setBackgroundResource(R.drawable.bigimg_ifeng_living_tag_bg);
        liveTagGifIcon.setVisibility(VISIBLE);
        // Night mode selects the night variant of the animated live icon.
        int livingGifId = ThemeUtil.isNightMode() ? R.drawable.living_webp_night : R.drawable.living_webp;

        ImageRequestBuilder.Builder gifRequest = new ImageRequestBuilder.Builder(context, ResourceUtil.getDrawable(livingGifId));
        gifRequest.setImageView(liveTagGifIcon);
        gifRequest.setWidth(50);
        // The request targets liveTagGifIcon with a requested width of 50, and the loader fills
        // the icon.
        ImageLoader2.loadImage(gifRequest.build());
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        // Runs after super.resetForPlay, so both share buttons end hidden whatever the superclass
        // reset set.
        shareWxButton.setVisibility(GONE);
        sharePyqButton.setVisibility(GONE);
    }

    @Override
    public void onVolumeChanged() {
        // Does nothing without an audio manager. Muted is derived after updateVolume, so
        // applyVolumeMute sees the fresh value.
        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolume(currentVolume);
            muted = (currentVolume == 0);
            applyVolumeMute();
        }
    }

    public final void dispatchClick() {
        // Notifies only when both a listener and video info exist, and passes a null title.
        if (controllerListener != null && videoInfo != null) {
            controllerListener.onTitleChanged(null);
        }
    }

    @Override
    public View getBottomLayout() {
        return layoutInflater.inflate(R.layout.controller_ifengtv_live_detail_bottom_layout, null);
    }

    @Override
    public View getTopLayout() {
        return layoutInflater.inflate(R.layout.ifeng_tv_live_top_controller_layout, null);
    }

    @Override
    public void showControllerDefault() {
        super.showControllerDefault();
        // Shows the cast button while the controller is shown; hideController passes false.
        updateCastButton(true);
        ViewUtils.setVisibilitySafely(outputModeSwitch, GONE);
    }

    public void sendFullscreenStatistic() {
        new ActionStatistic.Builder()
                .addId(videoInfo.getStatisticID())
                .addType(fullScreen ?
                        StatisticUtil.StatisticRecordAction.fullscreen.toString() : "")
                .builder().runStatistics();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys refresh the mute state, and the key still goes to super.onKeyDown for normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onVolumeChanged();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideController() {
        super.hideController();
        // Keeps the top bar visible even after the controller hides.
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
        if (liveTagLayout != null) {
            liveTagLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
        updateCastButton(false);
    }
}
