/*
 * Runs a detail-page video player on top of the list controller and adds three overlays: timed tag
 * ads, a VIP layer and a pause ad. setVideoInfo sets the statistic id, and onVideoInfoUpdated
 * parses the tag ads and how long each one stays up. After that, onControllerStop and user seeks
 * in onProgressChanged pass the playback second to updateTagAd, which expands and collapses the
 * tag ad layout. onPlayError decides whether the VIP layer appears, and onAdBack fills the pause
 * ad fields that onClick and openPauseAdPage read later. Most methods use views looked up in
 * initLayouts, so it has to run before them.
 */
package com.tortemex.news2.widget.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.ad.AdPreBackDataBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoTagLinkInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.plutus.core.model.bean.AdAction;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AdCacheManager;
import unnamed.AdBeanValidator;
import unnamed.AdClickTracker;
import unnamed.BitmapPool;
import unnamed.DensityUtil;
import unnamed.IntentRouter;
import unnamed.Logger;
import unnamed.SharedPrefs;
import unnamed.VolumePrefs;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

@NBSInstrumented
public class VideoDetailController extends VideoListController {

    /**
     * Tag ads parsed from the video's tag ad data in onVideoInfoUpdated, and matched by their
     * start second in findTagInfoAt.
     */
    public ArrayList<VideoTagLinkInfo> tagAdInfos;
    public LottieAnimationView recycleBtnSmall;
    public TextView adDesc;
    public View recycleExpandLayout;
    public TextView adLabel;
    public ImageView adLogo;
    /**
     * The tag ad matched most recently; handleTagAdAction opens its action when the expanded
     * layout is clicked.
     */
    public VideoTagLinkInfo currentTagInfo;
    /**
     * The second at which currentTagInfo was matched; together with tagIntervalSeconds it bounds
     * the display window, and it starts at 0.
     */
    public int currentTagSeconds;
    public String statisticId;
    /**
     * How many seconds a tag ad stays expanded; onVideoInfoUpdated replaces it with the video's
     * show duration when that is positive.
     */
    public int tagIntervalSeconds = 10;
    public Animation enterAnimation;
    public Animation exitAnimation;
    public AdClickPositionRecorder clickRecorder;
    public View tagAdLayout;
    public ViewGroup reviewVipLayer;
    public TextView unloginTips;
    public TextView buyVip;
    public ImageView vipBack;
    /**
     * Set by onControllerStop; once it is true, showController no longer shows the saved seek
     * time.
     */
    public boolean wasPaused;
    /**
     * This and the pause ad fields below are filled by onAdBack and read by onClick and
     * openPauseAdPage.
     */
    public String adDpUrl;
    public String adClickUrl;
    public String adUrl;
    public String adId;
    public String adPositionId;
    public ArrayList<String> adEventLogUrls;
    public RelativeLayout pauseAdLayout;
    public GalleryListRecyclingImageView pauseAdImage;
    public ImageView closePauseAdButton;
    public boolean pauseAdShowing = false;
    /**
     * True for the videos of a collection (VideoCollectionDetailController), whose end screen
     * offers the replay in place of recommendations.
     */
    public boolean collectionMode;
    /**
     * The recommendations of an end screen; the layouts of this app have none, so it stays null.
     */
    public View recommendLayout;

    /**
     * Truncates to whole seconds, so 12,900 ms gives 12; it returns -1 without a player, and
     * updateTagAd ignores that value.
     */
    private int getCurrentPlaySeconds() {
        if (this.player != null) {
            return (int) (this.player.getCurrentPosition() / 1000);
        }
        return -1;
    }

    /**
     * Both flags default to false for inflation from XML.
     */
    public VideoDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoDetailController(Context context, boolean isAdView, boolean inStreamPlayer) {
        this(context, null, isAdView, inStreamPlayer);
    }

    /**
     * Mute state is read from the shared VolumePrefs at construction time.
     */
    public VideoDetailController(Context context, AttributeSet attrs, boolean isAdView, boolean inStreamPlayer) {
        super(context, attrs, isAdView, inStreamPlayer, true);
        this.muted = VolumePrefs.getInstance().readMuted();
        this.thumbEnabled = false;
    }

    /**
     * Null is ignored; the logo is set to GONE when there is no image URL, so a logo loaded for an
     * earlier tag does not stay on screen.
     */
    private void setTagAdInfo(VideoTagLinkInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.getImageURL())) {
                this.adLogo.setVisibility(View.VISIBLE);
                BitmapPool.with(this.context).load(info.getImageURL()).into(this.adLogo);
            } else {
                this.adLogo.setVisibility(View.GONE);
            }
            this.adDesc.setText(info.getText());
            ChannelItemRenderUtil.setAdIconLabel(this.adLabel, info.getIcon());
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupClickListener() {
        // Each view below sends its clicks to onClick in this class.
        super.setupClickListener();
        this.recycleExpandLayout.setOnClickListener(this);
        this.buyVip.setOnClickListener(this);
        this.unloginTips.setOnClickListener(this);
        this.vipBack.setOnClickListener(this);
        this.pauseAdLayout.setOnClickListener(this);
        this.pauseAdImage.setOnClickListener(this);
        this.closePauseAdButton.setOnClickListener(this);
    }

    @Override
    public void refreshControls() {
        super.refreshControls();
        // hideExpandButton(false) returns true only if the tag ad was expanded; expanding it again
        // then recomputes its size, background and text size for the current screen mode.
        if (hideExpandButton(false)) {
            showExpandButton(false);
        }
        this.sharePointButton.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(this.fullScreen ? View.VISIBLE : View.GONE);
        // The back button on the VIP layer follows full screen only while that layer is visible.
        if (this.reviewVipLayer != null && this.reviewVipLayer.getVisibility() == View.VISIBLE) {
            this.vipBack.setVisibility(this.fullScreen ? View.VISIBLE : View.GONE);
        }
        adjustPauseAdLayout();
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        this.tagAdLayout = findViewById(R.id.tag_ad_layout);
        this.recycleBtnSmall = findViewById(R.id.ad_recycle_btn_small);
        this.recycleExpandLayout = findViewById(R.id.ad_recycle_expand_layout);
        this.adLogo = findViewById(R.id.ad_logo);
        this.adDesc = findViewById(R.id.ad_desc);
        this.adLabel = findViewById(R.id.ad_label);
        this.sharePointButton.setVisibility(View.VISIBLE);
        this.enterAnimation = AnimationUtils.loadAnimation(this.context, R.anim.ad_recycle_in_from_right);
        this.exitAnimation = AnimationUtils.loadAnimation(this.context, R.anim.ad_recycle_out_to_right);
        this.titleView.setVisibility(View.GONE);
        this.clickRecorder = new AdClickPositionRecorder();
        // Records touch positions on the tag ad, and handleTagAdAction later adds them to the
        // click extension through parseAdExtension.
        this.clickRecorder.recordTouchXY(this.tagAdLayout);
        this.reviewVipLayer = findViewById(R.id.review_vip_layer);
        this.buyVip = findViewById(R.id.buy_vip);
        this.unloginTips = findViewById(R.id.unlogin_tips);
        this.vipBack = findViewById(R.id.vip_back);
        // The VIP layer stays hidden until onPlayError shows it.
        this.reviewVipLayer.setVisibility(View.GONE);
        this.pauseAdLayout = findViewById(R.id.rl_pause_ad);
        this.pauseAdImage = findViewById(R.id.pause_ad_img);
        this.closePauseAdButton = findViewById(R.id.img_close_pause_ad);
        // The pause ad stays hidden until onAdBack fills and shows it.
        this.pauseAdLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMobileConnected(NetworkInfo networkInfo) {
        Logger.debug(this.tag, " VideoDetailController onMobileConnected");
        // Unless traffic tips are disabled by config, markRotationHintShown runs one second later;
        // it stores that the tips were shown and refreshes the play state.
        if (!Config.disableTrafficTips) {
            new Handler().postDelayed(() -> {
                markRotationHintShown();
            }, 1000);
        }
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        // The detail player keeps its end screen visible when a new play starts;
        // VideoFullScreenController hides it instead.
        ViewUtils.setVisibilitySafely(this.endLayout, View.VISIBLE);
    }

    @Override
    public void onPlayError(String errMsg) {
        super.onPlayError(errMsg);
        // The layer is hidden when the context is null or the error is not the no-URL message or
        // the video needs no VIP layer; the checks short-circuit, so videoInfo is read only after
        // the first two pass. If the video needs the layer but asks for neither login nor
        // purchase, the visibility is left unchanged.
        if (this.context == null || !this.context.getResources().getString(R.string.video_error_no_url).equals(errMsg) || !this.videoInfo.needShowVipLayer()) {
            this.reviewVipLayer.setVisibility(View.GONE);
        } else if (this.videoInfo.isVipNeedLogin()) {
            showVipLayer(false);
        } else if (this.videoInfo.isVipNeedBuy()) {
            showVipLayer(true);
        }
    }

    @Override
    public void onControllerStop() {
        super.onControllerStop();
        this.wasPaused = true;
        // The current second, or -1 without a player, is checked against the tag ads.
        int duration = getCurrentPlaySeconds();
        updateTagAd(duration);
    }

    @Override
    public void updateFullscreenIcon(ImageView fullscreenIcon) {
        super.updateFullscreenIcon(fullscreenIcon);
        // The title padding depends on full screen, so it is recomputed after the icon changes.
        adjustTitlePadding();
    }

    /**
     * Example with tagIntervalSeconds 10 and a tag whose start time is "30": at second 30 the tag
     * is expanded with animation and its exposure is reported; at 40 it collapses with animation;
     * after 40 it collapses at once; a seek back before 30 also collapses it. Exposure is reported
     * the first time only, through the showed flag, by ad id when one is present, otherwise as an
     * empty exposure by pid. If both are empty the tag is still marked as shown, and nothing is
     * reported.
     */
    public final void updateTagAd(int seconds) {
        if (seconds < 0) {
            return;
        }
        VideoTagLinkInfo tagLinkInfo = findTagInfoAt(seconds);
        if (tagLinkInfo != null) {
            this.currentTagSeconds = seconds;
            this.currentTagInfo = tagLinkInfo;
            setTagAdInfo(tagLinkInfo);
            if (!isExpandButtonShown()) {
                showExpandButton(true);
            }
            if (!this.currentTagInfo.isShowed()) {
                this.currentTagInfo.setShowed(true);
                String adId = this.currentTagInfo.getAdId();
                String pid = this.currentTagInfo.getPid();
                ArrayList<String> pvurl = this.currentTagInfo.getAdAction() != null ? this.currentTagInfo.getAdAction().getPvurl() : null;
                if (!TextUtils.isEmpty(adId)) {
                    AdCacheManager.getInstance().markShownById(adId);
                    AdCacheManager.getInstance().increaseShowCountById(adId);
                    AdClickTracker.reportAdExposure(adId, pid, pvurl, null, null, this.statisticId);
                } else if (!TextUtils.isEmpty(pid)) {
                    AdCacheManager.getInstance().markShownByPid(pid);
                    AdCacheManager.getInstance().increaseShowCountByPid(pid);
                    AdClickTracker.reportEmptyExposure(pid, this.context, null);
                }
            }
        }
        // Collapse the tag ad once its display time is over or playback moved before it
        if (seconds == this.currentTagSeconds + this.tagIntervalSeconds) {
            hideExpandButton(true);
        } else if (seconds > this.currentTagSeconds + this.tagIntervalSeconds) {
            // Hitting the exact end second animates the collapse, while skipping past it, for
            // example by seeking, collapses the tag at once; hideExpandButton does nothing if the
            // tag is already collapsed.
            hideExpandButton(false);
        } else if (seconds < this.currentTagSeconds) {
            hideExpandButton(false);
        }
    }

    @Override
    public View getErrorLayout() {
        return this.layoutInflater.inflate(R.layout.controller_detail_error_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return this.layoutInflater.inflate(R.layout.controller_detail_normal_layout, null);
    }

    /**
     * Only leaves full screen; the visibility of the VIP layer itself is not changed here.
     */
    public void dismissVipLayer() {
        if (this.fullScreen) {
            toggleFullScreen();
        }
    }

    /**
     * Compares the start time string with the decimal form of the second, so "30" matches 30 but
     * "30.0" does not; null entries are skipped, and the first match in list order wins.
     */
    public final VideoTagLinkInfo findTagInfoAt(int seconds) {
        if (this.tagAdInfos != null && !this.tagAdInfos.isEmpty()) {
            for (VideoTagLinkInfo info : this.tagAdInfos) {
                if (info != null && TextUtils.equals(info.getPlayStartTime(), String.valueOf(seconds))) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public void showController(int timeout) {
        super.showController(timeout);
        // Before the first stop, the controller shows the seek time saved for this video when it
        // is non-zero, instead of the live position.
        if (!this.wasPaused && this.videoInfo != null) {
            VideoInfo dbInfo = VideoTypeUtil.getPlayedVideoInfo(this.videoInfo.getId());
            if (dbInfo != null && dbInfo.getSeekTime() != 0 && this.currentTimeView != null) {
                setCurrentTime(dbInfo.getSeekTime());
            }
        }
    }

    /**
     * Returns whether the tag ad was expanded. In both paths the expanded layout is set to GONE
     * and the small Lottie button plays its animation; the animated path does this in the listener
     * once the exit animation ends, and setting the listener replaces any earlier one.
     */
    public final boolean hideExpandButton(boolean withAnimation) {
        if (!isExpandButtonShown()) {
            return false;
        }
        if (withAnimation) {
            this.recycleExpandLayout.startAnimation(this.exitAnimation);
            this.exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    VideoDetailController.this.recycleExpandLayout.setVisibility(View.GONE);
                    VideoDetailController.this.recycleBtnSmall.playAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            this.recycleExpandLayout.setVisibility(View.GONE);
            this.recycleBtnSmall.playAnimation();
        }
        return true;
    }

    public final boolean isExpandButtonShown() {
        // False while the layout has not been looked up yet, so callers may run before
        // initLayouts.
        return (this.recycleExpandLayout == null || this.recycleExpandLayout.getVisibility() != View.VISIBLE) ? false : true;
    }

    public final void showLoginDialog() {
        Extension extension = new Extension();
        extension.setType("login_dialog");
        IntentRouter.startActivityWithExtra(this.context, extension, 1, null);
    }

    @Override
    public void markRotationHintShown() {
        super.markRotationHintShown();
        SharedPrefs.putValue(this.context, "have_shown_traffic_tips", Boolean.TRUE);
        updateStartPauseState();
        if (this.controllerListener != null) {
            this.controllerListener.onLoadingChanged(false);
        }
    }

    @Override
    public void onWifiConnected(NetworkInfo networkInfo) {
        Logger.debug(this.tag, "VideoDetailController onWifiConnected");
        super.onWifiConnected(networkInfo);
        if (this.controllerListener != null) {
            this.controllerListener.onLoadingChanged(false);
        }
    }

    public final void showVipSquare() {
        Extension extension = new Extension();
        extension.setType("vipsquare");
        IntentRouter.startActivity(this.context, extension, 1);
    }

    /**
     * Does nothing without a current tag or an ad action. It builds an extension from the action,
     * lets clickRecorder add the recorded touch data, passes the statistic id and the page monitor
     * URLs in a bundle, opens the ad page and then reports the click with the action's async click
     * URLs.
     */
    public final void handleTagAdAction() {
        if (this.currentTagInfo != null && this.currentTagInfo.getAdAction() != null) {
            AdAction adAction = this.currentTagInfo.getAdAction();
            Extension extension = new Extension();
            extension.setType(adAction.getType());
            extension.setUrl(adAction.getUrl());
            extension.setDplUrl(adAction.getDpl_url());
            this.clickRecorder.parseAdExtension(extension);
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.page.attribute.id", this.statisticId);
            bundle.putString("pagemonitoropen", adAction.getPagemonitor_open());
            bundle.putString("pagemonitorclose", adAction.getPagemonitor_close());
            IntentRouter.startAdPage(this.context, extension, bundle);
            ChannelItemRenderUtil.reportAdClick(adAction.getAsync_click(), extension, this.currentTagInfo.getAdId(), this.currentTagInfo.getPid(), null, this.statisticId);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        // This class handles its own view ids here; every click then reaches super.onClick, so the
        // base controls keep working.
        switch (v.getId()) {
            case R.id.buy_vip:
                showVipSquare();
                dismissVipLayer();
                break;
            case R.id.img_close_pause_ad:
                this.pauseAdShowing = false;
                this.pauseAdLayout.setVisibility(View.GONE);
                break;
            case R.id.pause_ad_img:
                ChannelItemRenderUtil.reportAdClick(this.adEventLogUrls, null, this.adId, this.adPositionId, "", "");
                openPauseAdPage();
                break;
            case R.id.rl_pause_ad:
                // A tap on the pause ad area outside the image and close button hides the ad,
                // pauses the player and refreshes the play button.
                this.pauseAdLayout.setVisibility(View.GONE);
                this.player.pause();
                updateStartPauseState();
                break;
            case R.id.unlogin_tips:
                showLoginDialog();
                dismissVipLayer();
                break;
            case R.id.vip_back:
                dismissVipLayer();
                break;
            case R.id.ad_recycle_expand_layout:
                handleTagAdAction();
                break;
        }

        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only seeks made by the user move the tag ads, because playback progress reaches updateTagAd
     * through onControllerStop.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (this.player != null && fromUser) {
            // Progress is a percentage: a 120,000 ms duration at progress 25 gives 30,000 ms,
            // which is second 30.
            updateTagAd((int) (((this.player.getDuration() * ((long) progress)) / 100) / 1000));
        }
    }

    @Override
    public void onAdBack(AdPreBackBean firstAd) {
        this.pauseAdShowing = true;
        // Reads the first ad, so the list must hold at least one entry.
        this.adUrl = firstAd.getAds().get(0).getData().getUrl();
        this.adClickUrl = firstAd.getAds().get(0).getData().getClick();
        this.adDpUrl = firstAd.getAds().get(0).getData().getDpurl();
        this.adId = firstAd.getAdId();
        this.adPositionId = firstAd.getAdPositionId();
        if (AdBeanValidator.isValid(firstAd) && firstAd != null) {
            // The event log URLs are replaced only when the validator passes; otherwise the value
            // from an earlier ad stays.
            this.adEventLogUrls = firstAd.getAds().get(0).getData().getEventlog().getAcurl();
        }
        this.pauseAdImage.setImageUrl(this.adUrl);
        this.pauseAdLayout.setVisibility(View.VISIBLE);
        adjustPauseAdLayout();
    }

    /**
     * The image is 306 by 172 dp in full screen and 160 by 90 dp otherwise; the close button is 22
     * or 15 dp square with margins of 8 or 6 dp. It runs from onAdBack and from every
     * refreshControls call.
     */
    public final void adjustPauseAdLayout() {
        ViewGroup.LayoutParams layoutParams = this.pauseAdImage.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(isFullScreen() ? 306.0f : 160.0f);
        layoutParams.height = DensityUtil.dp2px(isFullScreen() ? 172.0f : 90.0f);
        this.pauseAdImage.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.closePauseAdButton.getLayoutParams();
        layoutParams2.width = DensityUtil.dp2px(isFullScreen() ? 22.0f : 15.0f);
        layoutParams2.height = DensityUtil.dp2px(isFullScreen() ? 22.0f : 15.0f);
        layoutParams2.topMargin = DensityUtil.dp2px(isFullScreen() ? 8.0f : 6.0f);
        layoutParams2.rightMargin = DensityUtil.dp2px(isFullScreen() ? 8.0f : 6.0f);
        this.closePauseAdButton.setLayoutParams(layoutParams2);
    }

    /**
     * Top and right margins of the tag ad come from the landscape or portrait dimensions,
     * depending on full screen.
     */
    public final void updateExpandMargins() {
        int marginTop = getResources().getDimensionPixelSize(this.fullScreen ? R.dimen.ad_recycle_btn_margin_top_landscape : R.dimen.ad_recycle_btn_margin_top);
        int marginRight = getResources().getDimensionPixelSize(this.fullScreen ? R.dimen.ad_recycle_btn_margin_right_landscape : R.dimen.ad_recycle_btn_margin_right);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tagAdLayout.getLayoutParams();
        layoutParams.topMargin = marginTop;
        layoutParams.rightMargin = marginRight;
        this.tagAdLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void pauseAndShow(boolean pause) {
        super.pauseAndShow(pause);
        // The pause ad is hidden on every pauseAndShow call, whatever the pause flag is.
        this.pauseAdLayout.setVisibility(View.GONE);
    }

    /**
     * Sizes, background, text size and the small button's size are set only when the layout goes
     * from hidden to visible; the margins are updated on every call. Cancelling the small button's
     * animation stops the one started by hideExpandButton.
     */
    public final void showExpandButton(boolean withAnimation) {
        if (!isExpandButtonShown()) {
            this.recycleExpandLayout.setVisibility(View.VISIBLE);
            int recycleHeight = getResources().getDimensionPixelSize(this.fullScreen ? R.dimen.ad_recycle_btn_height_landscape : R.dimen.ad_recycle_btn_height);
            int expandWidth = getResources().getDimensionPixelSize(this.fullScreen ? R.dimen.ad_recycle_expand_width_landscape : R.dimen.ad_recycle_expand_width);
            ViewGroup.LayoutParams layoutParams = this.recycleExpandLayout.getLayoutParams();
            layoutParams.width = expandWidth;
            layoutParams.height = recycleHeight;
            this.recycleExpandLayout.setLayoutParams(layoutParams);
            this.recycleExpandLayout.setBackgroundResource(this.fullScreen ? R.drawable.ad_recycle_bg_expand_landscape : R.drawable.ad_recycle_bg_expand);
            this.adDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelOffset(this.fullScreen ? R.dimen.ad_recycle_text_size_landscape : R.dimen.ad_recycle_text_size));
            int recycleSmallHeight = getResources().getDimensionPixelSize(this.fullScreen ? R.dimen.ad_recycle_btn_height_small_landscape : R.dimen.ad_recycle_btn_height_small);
            ViewGroup.LayoutParams recycleSmallLayoutParams = this.recycleBtnSmall.getLayoutParams();
            recycleSmallLayoutParams.height = recycleSmallHeight;
            recycleSmallLayoutParams.width = recycleSmallHeight;
            this.recycleBtnSmall.setLayoutParams(recycleSmallLayoutParams);
            this.recycleBtnSmall.cancelAnimation();
            if (withAnimation) {
                this.recycleExpandLayout.startAnimation(this.enterAnimation);
            }
        }
        updateExpandMargins();
    }

    public final void openPauseAdPage() {
        // Opens a web page when either the deep link or the click URL is present; the click URL
        // goes in the bundle under "URL".
        if (!TextUtils.isEmpty(this.adDpUrl) || !TextUtils.isEmpty(this.adClickUrl)) {
            Extension extension = new Extension();
            extension.setType("web");
            Bundle bundle = new Bundle();
            bundle.putString("URL", this.adClickUrl);
            extension.setDplUrl(this.adDpUrl);
            IntentRouter.startActivityWithBundle(this.context, extension, 1, null, bundle);
        }
    }

    public final void adjustTitlePadding() {
        if (this.titleLayout != null) {
            // Full screen drops the left padding; otherwise the left padding comes from the
            // dimension resource.
            int leftPadding = this.fullScreen ? 0 : getResources().getDimensionPixelOffset(R.dimen.video_title_left_big);
            this.titleLayout.setPadding(leftPadding, 0, 0, 0);
        }
    }

    @Override
    public void onVideoInfoUpdated(VideoInfo videoInfo) {
        super.onVideoInfoUpdated(videoInfo);
        if (videoInfo != null) {
            this.tagAdInfos = VideoTypeUtil.parseTagLinkInfos(videoInfo.getVideotagAdData());
            this.tagIntervalSeconds = VideoTypeUtil.parseInt(videoInfo.getShowDuration());
            // A missing, zero or negative show duration falls back to 10 seconds.
            if (this.tagIntervalSeconds <= 0) {
                this.tagIntervalSeconds = 10;
            }
        }
    }

    public void setCollectionStyle(boolean collectionMode) {
        this.collectionMode = collectionMode;
    }

    public final void showErrorMessage(String msg) {
        showErrorView();
        // Used for videos taken offline: the retry button is hidden and only the message is shown.
        this.errorCodeView.setText(msg);
        this.retryButton.setVisibility(View.GONE);
    }

    public void showVipLayer(boolean isBuyVip) {
        if (!isBuyVip) {
            String vipString = this.context.getString(R.string.vip_unlogin);
            SpannableString s = new SpannableString(vipString);
            // Colours from character 8 to the end, so the string must have at least 8 characters
            // for setSpan to work. The buy variant below uses INVISIBLE, so the tip view keeps its
            // space.
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#BD974C")), 8, vipString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.unloginTips.setText(s);
            this.unloginTips.setVisibility(View.VISIBLE);
        } else {
            this.unloginTips.setVisibility(View.INVISIBLE);
        }
        this.reviewVipLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVideoInfo(VideoInfo info) {
        super.setVideoInfo(info);
        String str;
        // The statistic id falls back to the video id, and the missing id is reported.
        if (TextUtils.isEmpty(info.getStatisticID())) {
            str = info.getId();
            StatisticUtil.reportMissingStatisticId(str);
        } else {
            str = info.getStatisticID();
        }
        this.statisticId = str;
        onVideoInfoUpdated(info);
        // Status "0" shows the offline message, in its play-next variant when auto play next is
        // on.
        if (info != null && "0".equals(info.getStatus())) {
            showErrorMessage(this.context.getString(VideoTypeUtil.isAutoPlayNext(this.context) ? R.string.video_error_off_play_next : R.string.video_error_off));
        }
    }
}
