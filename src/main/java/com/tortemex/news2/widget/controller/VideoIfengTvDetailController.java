/*
 * Extends the list controller for a detail-page player with two overlays: a VIP layer and a
 * pause-ad panel. initLayouts looks both up and hides them, and setupClickListener then registers
 * this controller as their click handler, so it needs initLayouts to have run first. onPlayError
 * shows the VIP layer when the error matches the no-URL message and the video needs it. onAdBack
 * fills the ad fields, loads the image and shows the panel, sized by adjustAdLayout. onClick sends
 * taps to the VIP store, the login dialog or the ad link, or resumes playback, and leaving the VIP
 * layer only exits fullscreen.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.ad.AdPreBackDataBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AdBeanValidator;
import unnamed.DensityUtil;
import unnamed.IntentRouter;
import unnamed.VolumePrefs;
import unnamed.ViewUtils;

@NBSInstrumented
public class VideoIfengTvDetailController extends VideoListController {
    public TextView buyVipText;
    public TextView unloginTipsText;
    public ImageView vipBackImage;
    public ViewGroup vipLayer;
    public RelativeLayout pauseAdLayout;
    public GalleryListRecyclingImageView pauseAdImage;
    public ImageView closePauseAdImage;

    /**
     * Image, click and deep-link URLs of the first ad in the last onAdBack response; openAdLink
     * reads the click and deep-link values.
     */
    public String adUrl;
    public String adClickUrl;
    public String adDplUrl;
    //推广 adId
    public String adId;
    //推广 adPositionId
    public String adPositionId;
    /**
     * Event-log URLs passed to the click report when the ad image is tapped; set only when the
     * response passes AdBeanValidator, otherwise left from an earlier response or null.
     */
    public ArrayList<String> adEventLogUrls;

    public VideoIfengTvDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoIfengTvDetailController(Context context, boolean showPlaysText, boolean isLive) {
        this(context, null, showPlaysText, isLive);
    }

    public VideoIfengTvDetailController(Context context, AttributeSet attrs, boolean showPlaysText, boolean isLive) {
        super(context, attrs, showPlaysText, isLive);
        // Mute state is read from stored preferences, unlike the small controller, which always
        // starts unmuted.
        muted = VolumePrefs.getInstance().readMuted();
        thumbEnabled = false;
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();
        buyVipText.setOnClickListener(this);
        unloginTipsText.setOnClickListener(this);
        vipBackImage.setOnClickListener(this);
        pauseAdLayout.setOnClickListener(this);
        pauseAdImage.setOnClickListener(this);
        closePauseAdImage.setOnClickListener(this);
    }

    @Override
    public void refreshControls() {
        super.refreshControls();
        // In fullscreen the top bar gets a gradient background; inline it has none, matching what
        // initLayouts sets.
        topView.setBackground(fullScreen ? ContextCompat.getDrawable(context, com.ifext.newvideo.R.drawable.ivideo_top_gradient) : null);
        // The back image matters only while the VIP layer is up, and only in fullscreen, since
        // onVipLayerDismissed does nothing but leave fullscreen.
        if (vipLayer != null && vipLayer.getVisibility() == View.VISIBLE) {
            vipBackImage.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        // The title bar is hidden in this view and the top bar starts without a background;
        // refreshControls restores the gradient in fullscreen.
        topView.setBackground(null);
        titleLayout.setVisibility(View.GONE);
        vipLayer = (ViewGroup) findViewById(com.ifext.newvideo.R.id.review_vip_layer);
        buyVipText = (TextView) findViewById(com.ifext.newvideo.R.id.buy_vip);
        unloginTipsText = (TextView) findViewById(com.ifext.newvideo.R.id.unlogin_tips);
        vipBackImage = (ImageView) findViewById(com.ifext.newvideo.R.id.vip_back);
        // Both overlays start hidden; onPlayError reveals the VIP layer and onAdBack the pause-ad
        // panel.
        vipLayer.setVisibility(View.GONE);
        pauseAdLayout = (RelativeLayout) findViewById(com.ifext.newvideo.R.id.rl_pause_ad);
        pauseAdImage = (GalleryListRecyclingImageView) findViewById(com.ifext.newvideo.R.id.pause_ad_img);
        closePauseAdImage = findViewById(com.ifext.newvideo.R.id.img_close_pause_ad);
        pauseAdLayout.setVisibility(View.GONE);
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        if (shareWxButton != null && sharePyqButton != null) {
            shareWxButton.setVisibility(View.GONE);
            sharePyqButton.setVisibility(View.GONE);
        }
        ViewUtils.setVisibilitySafely(endLayout, View.GONE);
    }

    @Override
    public void onPlayError(String error) {
        super.onPlayError(error);
        // The VIP layer is shown only for the no-URL error on a video that needs it; any other
        // error hides it. The login check comes first, so a video needing both login and purchase
        // gets the login tip, and if neither flag is set the layer keeps its current visibility.
        if (context != null && context.getResources().getString(com.ifext.newvideo.R.string.video_error_no_url).equals(error) && videoInfo.needShowVipLayer()) {
            if (videoInfo.isVipNeedLogin()) {
                showVipLayer(false);
            } else if (videoInfo.isVipNeedBuy()) {
                showVipLayer(true);
            }
        } else {
            vipLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Only leaves fullscreen; vipLayer stays visible inline, where refreshControls hides its back
     * image.
     */
    public final void onVipLayerDismissed() {
        if (fullScreen) {
            toggleFullScreen();
        }
    }

    /**
     * 底部布局
     */
    @Override
    public View getBottomLayout() {
        return layoutInflater.inflate(com.ifext.newvideo.R.layout.controller_ifengtv_detail_bottom_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return layoutInflater.inflate(com.ifext.newvideo.R.layout.controller_detail_error_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(com.ifext.newvideo.R.layout.controller_ifengtv_detail_normal_layout, null);
    }

    /**
     * Both openers build an Extension whose type string selects the destination and hand it to
     * IntentRouter.
     */
    public final void openLoginDialog() {
        Extension extension = new Extension();
        extension.setType("login_dialog");
        IntentRouter.startActivityWithExtra(context, extension, 1, null);
    }

    public final void openVipSquare() {
        Extension extension = new Extension();
        extension.setType("vipsquare");
        IntentRouter.startActivity(context, extension, 1);
    }

    /**
     * Sizes the pause ad by mode: fullscreen uses a 306x172 dp image with a 22 dp close button 8
     * dp from the top right, and inline uses 160x90 dp with a 15 dp button and 6 dp margins. Both
     * image sizes are close to 16:9 (306/172 ≈ 1.78, 160/90 ≈ 1.78). isFullScreen is read at call
     * time, so the size reflects the mode when this runs.
     */
    public final void adjustAdLayout() {
        ViewGroup.LayoutParams imageLayoutParams = pauseAdImage.getLayoutParams();
        imageLayoutParams.width = DensityUtil.dp2px(isFullScreen() ? 306.0F : 160.0F);
        imageLayoutParams.height = DensityUtil.dp2px(isFullScreen() ? 172.0F : 90.0F);
        pauseAdImage.setLayoutParams(imageLayoutParams);

        RelativeLayout.LayoutParams closeImageLayoutParams = (RelativeLayout.LayoutParams) closePauseAdImage.getLayoutParams();
        closeImageLayoutParams.width = DensityUtil.dp2px(isFullScreen() ? 22.0F : 15.0F);
        closeImageLayoutParams.height = DensityUtil.dp2px(isFullScreen() ? 22.0F : 15.0F);
        closeImageLayoutParams.topMargin = DensityUtil.dp2px(isFullScreen() ? 8.0F : 6.0F);
        closeImageLayoutParams.rightMargin = DensityUtil.dp2px(isFullScreen() ? 8.0F : 6.0F);
        closePauseAdImage.setLayoutParams(closeImageLayoutParams);

    }

    /**
     * With showBuy false, the login tip is shown with the characters from index 8 to the end
     * tinted, so the vip_unlogin string needs at least 8 characters or setSpan throws. With
     * showBuy true the tip is INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void showVipLayer(boolean showBuy) {
        if (!showBuy) {
            String tips = context.getString(com.ifext.newvideo.R.string.vip_unlogin);
            SpannableString spannableString = new SpannableString(tips);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#BD974C"));
            spannableString.setSpan(foregroundColorSpan, 8, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            unloginTipsText.setText(spannableString);
            unloginTipsText.setVisibility(View.VISIBLE);

        } else {
            unloginTipsText.setVisibility(View.INVISIBLE);
        }
        vipLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdBack(AdPreBackBean adPreBackBean) {
        // Every value is taken from the first ad in the response.
        adUrl = adPreBackBean.getAds().get(0).getData().getUrl();
        adClickUrl = adPreBackBean.getAds().get(0).getData().getClick();
        adDplUrl = adPreBackBean.getAds().get(0).getData().getDpurl();
        adId = adPreBackBean.getAdId();
        adPositionId = adPreBackBean.getAdPositionId();
        if (AdBeanValidator.isValid(adPreBackBean)) {
            if (adPreBackBean != null) {
                adEventLogUrls = adPreBackBean.getAds().get(0).getData().getEventlog().getAcurl();
            }
        }

        // The image URL is set before the panel becomes visible, and the size is applied after
        // that, using the fullscreen state of that moment.
        pauseAdImage.setImageUrl(adUrl);
        pauseAdLayout.setVisibility(View.VISIBLE);
        adjustAdLayout();
    }

    public final void openAdLink() {
        // Opens only when the deep link or the click URL is set. The click URL goes in the bundle
        // under URL and the deep link on the extension, so either one may be empty.
        if (!TextUtils.isEmpty(adDplUrl) || !TextUtils.isEmpty(adClickUrl)) {
            Extension extension = new Extension();
            Bundle bundle = new Bundle();
            extension.setType("web");
            bundle.putString("URL", adClickUrl);
            extension.setDplUrl(adDplUrl);
            IntentRouter.startActivityWithBundle(context, extension, 1, null, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole handler, and no case returns early, so every
        // path reaches the exit call. super.onClick handles the base class's views first.
        NBSActionInstrumentation.onClickEventEnter(v);
        super.onClick(v);
        switch (v.getId()) {
            // Buying or logging in opens the target screen and then leaves fullscreen, the same
            // step the back image takes.
            case com.ifext.newvideo.R.id.buy_vip:
                openVipSquare();
                onVipLayerDismissed();
                break;
            case com.ifext.newvideo.R.id.unlogin_tips:
                openLoginDialog();
                onVipLayerDismissed();
                break;
            case com.ifext.newvideo.R.id.vip_back:
                onVipLayerDismissed();
                break;
            // A tap on the panel outside the image dismisses the ad, resumes playback and updates
            // the play/pause control to match.
            case com.ifext.newvideo.R.id.rl_pause_ad:
                pauseAdLayout.setVisibility(View.GONE);
                player.startPlayback();
                updateStartPauseState();
                break;
            case com.ifext.newvideo.R.id.pause_ad_img:
                // The click is reported before the link opens, using adEventLogUrls and the ids
                // saved in onAdBack.
                ChannelItemRenderUtil.reportAdClick(adEventLogUrls, null, adId, adPositionId, "", "");
                openAdLink();
                break;
            case com.ifext.newvideo.R.id.img_close_pause_ad:
                // Closing only hides the panel; playback is not resumed.
                pauseAdLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
