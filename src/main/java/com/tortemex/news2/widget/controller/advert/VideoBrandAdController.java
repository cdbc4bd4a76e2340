/*
 * Adds brand-ad overlays to the list video controller. There is a centre tag and a left tag that
 * both carry the ad image and text, a right tag, and a bottom tag row. The centre tag shows on
 * reset and pause; the left one shows on replay, player sync and pauseAndShow. Clicks on the
 * centre or left tag report the ad's click target through onTitleChanged, and the right tag
 * reports the ad page the same way. The bottom row sits above the bottom bar while the controls
 * show and drops lower when they hide; a one-time mute tip appears while muted.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.controller.VideoListController;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ScreenUtil;

/**
 * 品牌广告
 */
@NBSInstrumented
public class VideoBrandAdController extends VideoListController {
    public GalleryListRecyclingImageView centerAdImg;
    public LinearLayout centerAdTag;
    public TextView centerAdText;
    public RelativeLayout bottomAdTag;
    public LinearLayout leftAdTag;
    public GalleryListRecyclingImageView leftAdImg;
    public TextView leftAdText;
    public TextView rightAdTag;

    public VideoBrandAdController(Context context, boolean fullScreen, boolean isHollow) {
        this(context, null, fullScreen, isHollow);
    }

    public VideoBrandAdController(Context context, AttributeSet attrs, boolean fullScreen, boolean isHollow) {
        super(context, attrs, fullScreen, isHollow);
        this.muted = true;
        // Starts muted, with shouldRestore off.
        this.shouldRestore = false;
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();
        // super sets up the base controls first; the three tags then route to onClick below.
        centerAdTag.setOnClickListener(this);
        leftAdTag.setOnClickListener(this);
        rightAdTag.setOnClickListener(this);
    }


    @Override
    public void replay() {
        super.replay();
        centerAdTag.setVisibility(GONE);
        leftAdTag.setVisibility(VISIBLE);
    }

    @Override
    public void refreshControls() {
        super.refreshControls();
        // The top gradient shows only in full screen.
        topView.setBackground(fullScreen ? ContextCompat.getDrawable(context,
                R.drawable.ivideo_top_gradient) : null);
    }


    @Override
    public void initLayouts() {
        super.initLayouts();
        centerAdTag = (LinearLayout) findViewById(R.id.center_ad_tag);
        centerAdImg = (GalleryListRecyclingImageView) findViewById(R.id.center_ad_img);
        centerAdText = (TextView) findViewById(R.id.center_ad_text);
        bottomAdTag = (RelativeLayout) findViewById(R.id.bottom_ad_tag);
        leftAdTag = (LinearLayout) findViewById(R.id.left_ad_tag);
        leftAdImg = (GalleryListRecyclingImageView) findViewById(R.id.left_ad_img);
        leftAdText = (TextView) findViewById(R.id.left_ad_text);
        rightAdTag = (TextView) findViewById(R.id.right_ad_tag);
        // The top bar starts with no background and no title; refreshControls adds the gradient in
        // full screen.
        topView.setBackground(null);
        titleLayout.setVisibility(GONE);
        volumeButton.setVisibility(VISIBLE);
        showLoadingView();
        showControllerDefault();
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        centerAdTag.setVisibility(VISIBLE);
        leftAdTag.setVisibility(GONE);
    }

    /**
     * A synced, running player gets the compact left tag instead of the centre one.
     */
    @Override
    public void syncPlayerState() {
        super.syncPlayerState();
        centerAdTag.setVisibility(GONE);
        leftAdTag.setVisibility(VISIBLE);
    }

    /**
     * Overrides the base reaction to volume changes with nothing.
     */
    @Override
    public void onVolumeChanged() {
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
        centerAdTag.setVisibility(VISIBLE);
        leftAdTag.setVisibility(GONE);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_brand_ad_normal_layout, null);
    }

    @Override
    public void showControllerDefault() {
        super.showControllerDefault();
        // Returns early while bottomAdTag has not been found yet.
        if (bottomAdTag == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomAdTag.getLayoutParams();
        if (fullScreen) {
            // Bottom margin is 6 dp plus the bottom bar's height for the current mode. Example: at
            // 3 px per dp with a 120 px bar, the margin is 18 + 120 = 138 px.
            params.setMargins(0, 0, 0, ScreenUtil.dp2px(getContext(), 6f) + (int) getContext().getResources().getDimension(R.dimen.ivideo_bottom_height_full));
        } else {
            params.setMargins(0, 0, 0, ScreenUtil.dp2px(getContext(), 6f) + (int) getContext().getResources().getDimension(R.dimen.ivideo_bottom_height_nomal));

        }
        bottomAdTag.setLayoutParams(params);

        // Mute tip: in a list, it shows while Config.listMuteTipShown is false and then sets that
        // flag. Elsewhere it needs the volume not yet switched and Config.muteTipShown false.
        // Setting the flag makes later calls skip the tip.
        if (muted) {
            if (videoList) {
                if (!Config.listMuteTipShown) {
                    Config.listMuteTipShown = true;
                    cancelMuteButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (!volumeSwitched && !Config.muteTipShown) {
                    Config.muteTipShown = true;
                    cancelMuteButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        // Calls showControllerDefault only while the mute tip it would show is still pending,
        // using the same conditions.
        if (muted) {
            if (videoList) {
                if (!Config.listMuteTipShown) {
                    showControllerDefault();
                }
            } else {
                if (!volumeSwitched && !Config.muteTipShown) {
                    showControllerDefault();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        super.onClick(view);
        int id = view.getId();
        // super handles the base controls first. No target is sent without both a listener and
        // videoInfo.
        if (id == R.id.center_ad_tag || id == R.id.left_ad_tag) {
            if (controllerListener != null && videoInfo != null) {
                controllerListener.onTitleChanged(videoInfo.getAdClick());
            }
        } else if (id == R.id.right_ad_tag) {
            if (controllerListener != null && videoInfo != null) {
                controllerListener.onTitleChanged(videoInfo.getAdPage());
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void pauseAndShow(boolean gray) {
        super.pauseAndShow(gray);
        centerAdTag.setVisibility(GONE);
        leftAdTag.setVisibility(VISIBLE);
    }

    @Override
    public void hideController() {
        super.hideController();
        startButton.setVisibility(INVISIBLE);
        if (bottomAdTag == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomAdTag.getLayoutParams();
        // With the controls hidden, the row drops to 12 dp above the bottom edge, and startButton
        // is made invisible.
        params.setMargins(0, 0, 0, ScreenUtil.dp2px(getContext(), 12f));
        bottomAdTag.setLayoutParams(params);
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        // Both tags get the same text and image, so switching between them keeps the content.
        leftAdText.setText(videoInfo.getAdText());
        centerAdText.setText(videoInfo.getAdText());
        leftAdImg.setImageUrl(videoInfo.getAdImg());
        centerAdImg.setImageUrl(videoInfo.getAdImg());
    }

    @Override
    public void toggleFullScreen() {
        super.toggleFullScreen();
        // Ads keep the speed controls hidden after a full-screen toggle or screen change.
        bottomSpeedLayout.setVisibility(GONE);
    }

    @Override
    public void onScreenChanged(int newConfig) {
        super.onScreenChanged(newConfig);
        bottomSpeedLayout.setVisibility(GONE);
    }

    @Override
    public void toggleMute() {
        super.toggleMute();
        // Unlike those cases, a mute toggle lets updateSpeedVisibility decide whether speed
        // controls show.
        updateSpeedVisibility();
    }
}
