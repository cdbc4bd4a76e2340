/*
 * Detail-page video controller that hides the progress UI and manages a pause ad overlay, a
 * floating-window entrance and a share button. It also ties its mute state to the music-stream
 * volume. onAdBack copies the first ad's URLs and ids into fields and shows the overlay. Clicks on
 * the overlay, its image and its close button reach onClick, which hides the overlay, resumes
 * playback, or reports the click and opens the landing page through openAdLink.
 * updatePauseAdLayout sizes the overlay for fullscreen or normal mode on each refresh and when an
 * ad arrives. setOnClickListener also wires the ad views, so it needs initLayouts to have found
 * them first.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.ad.AdPreBackDataBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AdBeanValidator;
import unnamed.DensityUtil;
import unnamed.IntentRouter;
import unnamed.ViewUtils;

/**
 * 详情页播放器控制器，带暂停广告
 */

@NBSInstrumented
public class PhoenixTvDetailController extends VideoListController {

    public RelativeLayout pauseAdLayout; //暂停广告层
    public GalleryListRecyclingImageView pauseAdImage; //暂停广告图
    public ImageView pauseAdCloseButton; //暂停广告关闭按钮

    /**
     * Set from getDpurl of the first ad. openAdLink passes it to the Extension and proceeds only
     * if it or clickUrl is non-empty.
     */
    public String dplUrl;
    public String clickUrl;//广告点击后落地页
    public String adImageUrl;//广告图片地址
    public String adId; //广告adid
    public String adPositionId;
    /**
     * Replaced only when AdBeanValidator accepts the bean; otherwise it keeps its previous value.
     */
    public ArrayList<String> adExposureUrls; //点击广告时上报
    /**
     * Visible only outside fullscreen and for non-review videos; a click on it calls
     * controllerListener.onClose.
     */
    public View floatEntranceView;
    /**
     * Last music-stream volume read from audioManager; toggleMute relies on it to detect zero.
     */
    public int currentVolume;


    public PhoenixTvDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public PhoenixTvDetailController(Context context, boolean shouldRestore, boolean isInList) {
        this(context, null, shouldRestore, isInList);
    }

    public PhoenixTvDetailController(Context context, AttributeSet set, boolean shouldRestore, boolean isInList) {
        super(context, set, shouldRestore, isInList);
        // Fetched only if the superclass left audioManager null, because the volume read below
        // dereferences it.
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        this.thumbEnabled = false;
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume 0 starts the controller muted; updateMuteIcon shows the matching state on
        // volumeButton.
        muted = (currentVolume == 0);
        updateMuteIcon(volumeButton);
    }

    @Override
    public void refreshControls() {
        super.refreshControls();
        currentTimeView.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
        totalTimeView.setVisibility(INVISIBLE);
        // Requires a non-null videoInfo; the share button shows only when share info exists.
        sharePointButton.setVisibility(videoInfo.getShareInfoBean() != null ? VISIBLE : GONE);
        updateFloatEntranceVisibility();
        ViewUtils.setVisibilitySafely(bottomOfVodTipLayout, GONE);
        backButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        // Resizes the pause ad on every refresh so it matches the current fullscreen state.
        updatePauseAdLayout();
        sendStatistic();
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        // Sets the dark video default placeholder drawable.
        setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable);

        currentTimeView.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
        totalTimeView.setVisibility(INVISIBLE);
        pauseAdLayout = (RelativeLayout) findViewById(R.id.rl_pause_ad);
        pauseAdImage = (GalleryListRecyclingImageView) findViewById(R.id.pause_ad_img);
        pauseAdCloseButton = (ImageView) findViewById(R.id.img_close_pause_ad);
        // The overlay stays hidden until onAdBack supplies an ad.
        pauseAdLayout.setVisibility(GONE);

        sharePointButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        //悬浮窗入口
        floatEntranceView = findViewById(R.id.ifeng_live_float_entrance);
        // Clicks go to this class's onClick, under the float entrance case.
        floatEntranceView.setOnClickListener(this);
        // Also evaluated again in refreshControls and showControllerDefault, because fullScreen
        // and the video type can change.
        updateFloatEntranceVisibility();
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        shareWxButton.setVisibility(GONE);
        sharePyqButton.setVisibility(GONE);
    }

    @Override
    public void onVolumeChanged() {
        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolume(currentVolume);
            muted = (currentVolume == 0);
            applyVolumeMute();
        }
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
    }

    public final boolean isReviewVideo() {
        // A video counts as a review only when its type equals this exact string; null info is not
        // a review.
        return videoInfo != null && "video_phoenix_tv_detail_review".equals(videoInfo.getVideoType());
    }

    @Override
    public View getBottomLayout() {
        return layoutInflater.inflate(R.layout.controller_phoenix_tv_detail_bottom_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_phoenix_normal_layout, null);
    }

    @Override
    public View getTopLayout() {
        return layoutInflater.inflate(R.layout.controller_phoenix_tv_detail_top_layout, null);
    }

    public void sendStatistic() {
        new ActionStatistic.Builder()
                .addId(videoInfo.getStatisticID())
                .addType(fullScreen ?
                        StatisticUtil.StatisticRecordAction.fullscreen.toString() : "")
                .builder().runStatistics();
    }

    @Override
    public void showControllerDefault() {
        super.showControllerDefault();
        sharePointButton.setVisibility(videoInfo.getShareInfoBean() != null ? View.VISIBLE : View.GONE);
        updateFloatEntranceVisibility();
    }

    public final void updatePauseAdLayout() {
        ViewGroup.LayoutParams param = pauseAdImage.getLayoutParams();
        // Fullscreen gives a 306 by 172 dp image, otherwise 160 by 90 dp; both are close to 16:9.
        param.width = DensityUtil.dpToPx(isFullScreen() ? 306.0F : 160.0F);
        param.height = DensityUtil.dpToPx(isFullScreen() ? 172.0F : 90.0F);
        pauseAdImage.setLayoutParams(param);

        // The cast assumes the close button sits in a RelativeLayout. Fullscreen gives a 22 dp
        // square with 8 dp top and right margins, otherwise 15 dp with 6 dp margins.
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) pauseAdCloseButton.getLayoutParams();
        param2.height = param2.width = DensityUtil.dpToPx(isFullScreen() ? 22.0F : 15.0F);
        param2.topMargin = param2.rightMargin = DensityUtil.dpToPx(isFullScreen() ? 8.0F : 6.0F);
        pauseAdCloseButton.setLayoutParams(param2);
    }

    /**
     * 打开广告落地页
     */
    public final void openAdLink() {
        // Returns without opening anything when both URLs are empty. If only dplUrl is set, the
        // bundle's URL entry holds an empty or null clickUrl.
        if (TextUtils.isEmpty(dplUrl) && TextUtils.isEmpty(clickUrl)) {
            return;
        }
        Extension extension = new Extension();
        Bundle bundle = new Bundle();
        extension.setType("web");
        bundle.putString("URL", clickUrl);
        extension.setDplUrl(dplUrl);
        IntentRouter.openPage(context, extension, 1, null, bundle);
    }

    public final void updateFloatEntranceVisibility() {
        // For example, a non-fullscreen live video shows the entrance, while fullscreen or a
        // review video hides it.
        boolean displayFloat = !fullScreen && !isReviewVideo();
        floatEntranceView.setVisibility(displayFloat ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The superclass handles shared controls first; the cases below add this controller's own
        // views.
        super.onClick(v);
        switch (v.getId()) {
            // Replay hides the end layout, restarts playback, refreshes the play and pause icon,
            // then hides the controller.
            case R.id.reply:
                ViewUtils.setVisibilitySafely(endLayout, View.GONE);
                replay();
                updateStartPauseState();
                hideController();
                break;
            case R.id.img_close_pause_ad:
                pauseAdLayout.setVisibility(GONE);
                break;
            // Tapping the overlay background dismisses the ad and resumes playback directly
            // through player.
            case R.id.rl_pause_ad:
                pauseAdLayout.setVisibility(GONE);
                player.startPlayback();
                updateStartPauseState();
                break;
            case R.id.pause_ad_img:
                // The click is reported with the stored ids and URLs before the landing page
                // opens.
                ChannelItemRenderUtil.reportAdClick(adExposureUrls, null, adId, adPositionId, "", "");
                openAdLink();
                break;
            case R.id.ifeng_live_float_entrance:
                if (controllerListener != null) {
                    controllerListener.onClose();
                }
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onVolumeChanged();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdBack(AdPreBackBean adPreBackBean) {
        // Every field comes from the first ad in getAds, so the list must be non-empty.
        adImageUrl = adPreBackBean.getAds().get(0).getData().getUrl();
        clickUrl = adPreBackBean.getAds().get(0).getData().getClick();
        dplUrl = adPreBackBean.getAds().get(0).getData().getDpurl();
        adId = adPreBackBean.getAdId();
        adPositionId = adPreBackBean.getAdPositionId();
        // Only the exposure URLs wait for validation; the fields above are assigned either way.
        if (AdBeanValidator.isValid(adPreBackBean) && adPreBackBean != null) {
            adExposureUrls = adPreBackBean.getAds().get(0).getData().getEventlog().getAcurl();
        }
        // Shows the overlay with the new image, then sizes it for the current mode.
        pauseAdImage.setImageUrl(adImageUrl);
        pauseAdLayout.setVisibility(VISIBLE);
        updatePauseAdLayout();
    }

    @Override
    public void pauseAndShow(boolean showControllerWhenPausing) {
        super.pauseAndShow(showControllerWhenPausing);
        // Hidden after the superclass pause, so this pause path never leaves an old ad showing;
        // only onAdBack shows it.
        pauseAdLayout.setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
        // Any listener set also attaches this controller to the three ad views. These must already
        // be found by initLayouts, or the calls fail on null.
        pauseAdLayout.setOnClickListener(this);
        pauseAdImage.setOnClickListener(this);
        pauseAdCloseButton.setOnClickListener(this);
    }

    /**
     * 修改toggleMute逻辑
     */
    @Override
    public void toggleMute() {
        // After the superclass toggle, a stored volume of zero is raised to getDefaultVolume with
        // no flags, so unmuting is audible. A nonzero volume such as 7 is left unchanged before
        // applyVolumeMute.
        super.toggleMute();
        if (currentVolume == 0 && audioManager != null) {
            currentVolume = getDefaultVolume();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        applyVolumeMute();
    }
}
