/*
 * Drives the replay (look-back) playback controls of the Phoenix TV detail player on top of the
 * shared controller, with its own normal and error layouts and a seek bar and time labels that
 * stay visible. Three overlay panels (replay with back-to-live, VIP gate, retry error) are
 * switched against each other, chiefly by onPlayError and the click handler. A pause ad panel is
 * filled by onAdBack and sized by adjustPauseAdSize for full or inline screen. Displayed times and
 * progress add videoInfo.getSeekTime() to the player position and scale against the programme
 * length. initLayouts must run before setupClickListener, which attaches listeners to the views it
 * finds.
 */
package com.tortemex.news2.widget;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ifext.newvideo.R;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.controller.PhoenixTvDetailController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AdBeanValidator;
import unnamed.CustomMediaPlayer;
import unnamed.DensityUtil;
import unnamed.IntentRouter;
import unnamed.Logger;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

/**
 * 凤凰台公有控制条，回看
 */
@NBSInstrumented
public class PhoenixTvDetailReviewController extends PhoenixTvDetailController {
    public RelativeLayout reviewLayout;
    public TextView backLiveText;
    public ViewGroup vipLayer;
    public TextView buyVipText;
    public TextView unloginTipsText;
    public ImageView vipBackImage;
    public LinearLayout errorLayout;
    public TextView errorRetryText;
    public RelativeLayout pauseAdLayout2;
    public GalleryListRecyclingImageView pauseAdImage2;
    public ImageView closePauseAdImage;
    /**
     * Pause ad data written by onAdBack and read later by openPauseAdLink and the ad image click
     * report.
     */
    public String imageUrl;
    public String clickUrl2;
    public String dplUrl2;
    public ArrayList<String> acUrls;
    public String adId2;
    public String adPositionId2;

    public PhoenixTvDetailReviewController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public PhoenixTvDetailReviewController(Context context, boolean isLand, boolean isLandOnly) {
        this(context, null, isLand, isLandOnly);
    }

    public PhoenixTvDetailReviewController(Context context, AttributeSet attrs, boolean isLand, boolean isLandOnly) {
        super(context, attrs, isLand, isLandOnly);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_phoenix_review_normal_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return layoutInflater.inflate(R.layout.controller_review_error_layout, null);
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        // The replay bar always shows seek and time views, and refreshControls repeats this after
        // the parent refresh.
        seekBar.setVisibility(View.VISIBLE);
        totalTimeView.setVisibility(View.VISIBLE);
        currentTimeView.setVisibility(View.VISIBLE);
        reviewLayout = (RelativeLayout) findViewById(R.id.rl_review);
        backLiveText = (TextView) findViewById(R.id.txt_back_live);
        // All overlays start hidden; onPlayError, onAdBack and the click handler reveal them
        // later.
        ViewUtils.setVisibilitySafely(reviewLayout, View.GONE);
        vipLayer = (ViewGroup) findViewById(R.id.review_vip_layer);
        buyVipText = (TextView) findViewById(R.id.buy_vip);
        unloginTipsText = (TextView) findViewById(R.id.unlogin_tips);
        vipBackImage = (ImageView) findViewById(R.id.vip_back);
        ViewUtils.setVisibilitySafely(vipLayer, View.GONE);
        errorLayout = (LinearLayout) findViewById(R.id.error_ll_layout);
        errorRetryText = (TextView) findViewById(R.id.error_retry);
        ViewUtils.setVisibilitySafely(errorLayout, View.GONE);
        pauseAdLayout2 = (RelativeLayout) findViewById(R.id.rl_pause_ad);
        pauseAdImage2 = (GalleryListRecyclingImageView) findViewById(R.id.pause_ad_img);
        closePauseAdImage = (ImageView) findViewById(R.id.img_close_pause_ad);
        pauseAdLayout2.setVisibility(View.GONE);
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();
        // The back-to-live text gets its listener only when the replay panel exists in the
        // inflated layout.
        if (reviewLayout != null) {
            reviewLayout.setOnClickListener(this);
            backLiveText.setOnClickListener(this);
        }
        buyVipText.setOnClickListener(this);
        unloginTipsText.setOnClickListener(this);
        vipBackImage.setOnClickListener(this);
        pauseAdLayout2.setOnClickListener(this);
        pauseAdImage2.setOnClickListener(this);
        closePauseAdImage.setOnClickListener(this);
        errorRetryText.setOnClickListener(this);
    }

    @Override
    public void refreshControls() {
        super.refreshControls();
        seekBar.setVisibility(View.VISIBLE);
        totalTimeView.setVisibility(View.VISIBLE);
        currentTimeView.setVisibility(View.VISIBLE);
        // The VIP back arrow shows only in full screen, because pressing it just leaves full
        // screen through onVipDismissed.
        if (vipLayer != null && vipLayer.getVisibility() == View.VISIBLE) {
            vipBackImage.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }
        adjustPauseAdSize();
    }

    /**
     * Resizes the pause ad for the current mode: image 306x172 dp and close button 22 dp with 8 dp
     * top and right margins in full screen, against 160x90 dp, 15 dp and 6 dp inline.
     */
    private void adjustPauseAdSize() {
        ViewGroup.LayoutParams adImageLP = pauseAdImage2.getLayoutParams();
        adImageLP.width = DensityUtil.dp2px(isFullScreen() ? 306 : 160);
        adImageLP.height = DensityUtil.dp2px(isFullScreen() ? 172 : 90);
        pauseAdImage2.setLayoutParams(adImageLP);

        RelativeLayout.LayoutParams adClosePP = (RelativeLayout.LayoutParams) closePauseAdImage.getLayoutParams();
        adClosePP.width = adClosePP.height = DensityUtil.dp2px(isFullScreen() ? 22 : 15);
        adClosePP.rightMargin = adClosePP.topMargin = DensityUtil.dp2px(isFullScreen() ? 8 : 6);
        closePauseAdImage.setLayoutParams(adClosePP);
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        hideTopView();
        ViewUtils.setVisibilitySafely(endLayout, View.GONE);
    }

    @Override
    public void onPlayError(String url) {
        super.onPlayError(url);
        // An error URL equal to the no-URL string resource means there is no stream to play, so
        // the panel is chosen from videoInfo: VIP login gate, VIP buy gate, back-to-live panel, or
        // else the retry error. If the VIP layer is needed but neither login nor purchase applies,
        // no panel changes. Any other error shows the replay panel.
        if (context != null && context.getResources().getString(R.string.video_error_no_url).equals(url)) {
            if (videoInfo.needShowVipLayer()) {
                if (videoInfo.isVipNeedLogin()) {
                    showVipLayer(false);
                } else if (videoInfo.isVipNeedBuy()) {
                    showVipLayer(true);
                }
            } else if (videoInfo.isNeedDisplayBackLive()) {
                showReviewLayer();
            } else {
                vipLayer.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                reviewLayout.setVisibility(View.GONE);
            }
        } else {
            vipLayer.setVisibility(View.GONE);
            reviewLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the replay panel, hiding the VIP and error overlays.
     */
    public final void showReviewLayer() {
        vipLayer.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public final void hideTopView() {
        if (thumbView != null && thumbView.getVisibility() == View.VISIBLE) {
            thumbView.setVisibility(View.GONE);
        }
    }

    public void showVipLayer(boolean needBuy) {
        if (!needBuy) {
            String unloginTips = context.getString(R.string.vip_unlogin);
            SpannableString ss = new SpannableString(unloginTips);
            // Colours from character 8 to the end of the not-logged-in tip in gold; the string
            // must be at least 8 characters long or setSpan throws.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#BD974C")), 8, unloginTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            unloginTipsText.setText(ss);
            unloginTipsText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the VIP layer when only the buy
            // button applies.
            unloginTipsText.setVisibility(View.INVISIBLE);
        }
        vipLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The parent handles shared controls first; the cases below cover only views this
        // controller adds.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.error_retry:
                errorLayout.setVisibility(View.GONE);
                reviewLayout.setVisibility(View.GONE);
                vipLayer.setVisibility(View.GONE);
                break;
            case R.id.txt_back_live:
                reviewLayout.setVisibility(View.GONE);
                vipLayer.setVisibility(View.GONE);
                if (controllerListener != null) controllerListener.onBackClicked();
                break;
            case R.id.buy_vip:
                openVipSquare();
                // After opening the VIP page or the login dialog the player leaves full screen.
                onVipDismissed();
                break;
            case R.id.unlogin_tips:
                openLoginDialog();
                onVipDismissed();
                break;
            case R.id.vip_back:
                onVipDismissed();
                break;
            case R.id.img_close_pause_ad:
                pauseAdLayout2.setVisibility(View.GONE);
                break;
            case R.id.pause_ad_img:
                // The click is reported to the ad's acUrls before the landing page opens.
                ChannelItemRenderUtil.reportAdClick(acUrls, null, adId2, adPositionId2, "", "");
                openPauseAdLink();
                break;
            case R.id.rl_pause_ad:
                pauseAdLayout2.setVisibility(View.GONE);
                // Tapping the pause ad panel outside its image hides it and keeps the player
                // paused, then syncs the play/pause button.
                player.pause();
                updateStartPauseState();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // seekProgress keeps the dragged value so updateProgress does not pull the bar back below
        // it; programmatic changes reset it to 0. With a 3,600,000 ms programme, dragging to 25
        // shows 900,000 ms.
        this.seekProgress = fromUser ? progress : 0;
        if (player != null && fromUser) {
            long position = getVideoDuration() * progress / 100;
            currentTimeView.setText(VideoTypeUtil.formatTime(position));
        }
    }

    /**
     * 设置当前播放时间
     */
    @Override
    public void setCurrentTime(long time) {
        // Player time runs from the start of the replay segment, so the segment offset is added: a
        // seekTime of 600,000 ms and a time of 30,000 ms display 630,000 ms.
        long seekTime = videoInfo.getSeekTime();
        time += seekTime;
        currentTimeView.setText(VideoTypeUtil.formatTime(time));
    }

    public void onVipDismissed() {
        if (fullScreen) {
            toggleFullScreen();
        }
    }

    public final void openLoginDialog() {
        Extension extension = new Extension();
        extension.setType("login_dialog");
        IntentRouter.openLoginDialog(context, extension, 1, null);
    }

    public final void openVipSquare() {
        Extension extension = new Extension();
        extension.setType("vipsquare");
        IntentRouter.openVipSquare(context, extension, 1);
    }

    /**
     * 普通状态控制层停止拖动回调 播放器跳转到seek指定时间
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null && seekBar != null) {
            // Converts the bar's percentage into milliseconds of the programme length before
            // seeking.
            finishSeek(getVideoDuration() * seekBar.getProgress() / 100);
        }
    }

    /**
     * Hides the controls, restores the thumb drawable, asks the listener to seek, then clears
     * isSeeking after 100 ms so updateProgress resumes.
     */
    public final void finishSeek(long position) {
        hideController();
        Logger.d("PhoenixTvDetailReviewController", position);

        //设置拖动图标图片
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ivideo_seek_thumb));
        //播放器跳转
        if (controllerListener != null) controllerListener.onSeek(position);
        //延迟100毫秒后将isSeeking置为false
        if (handler != null) handler.postDelayed(() -> isSeeking = false, 100);
    }

    @Override
    public void updateProgress(long currentPosition, long duration) {
        // No progress updates until finishSeek's delayed task clears isSeeking, so the bar does not
        // jump between the old and the new position.
        if (isSeeking) return;
        setCurrentTime(currentPosition);
        setDuration(duration);
        // Percentage of the whole programme: current 30,000 ms plus seekTime 600,000 ms over
        // 3,600,000 ms gives 17. A duration of 0 would divide by zero; setProgressRange filters
        // out end values of 0 or less.
        int progress = (int) ((currentPosition + videoInfo.getSeekTime()) * 100 / duration);
        if (miniSeekBar != null) miniSeekBar.setProgress(progress);
        // The main bar only moves once progress reaches a value the user dragged to; the mini bar
        // always follows.
        if (seekBar != null && progress >= seekProgress) seekBar.setProgress(progress);

    }

    /**
     * The bar's range after a seek: from start to end (the programme length), drawn at once; an
     * unknown length (0) draws nothing.
     */
    public void setProgressRange(long start, long end) {
        if (end > 0) {
            updateProgress(start, end);
        }
    }

    @Override
    public long getVideoDuration() {
        // Length comes from the programme metadata in videoInfo, not from the player, so the bar
        // spans the whole programme.
        return videoInfo.getPhoenixVideoLength();
    }

    @Override
    public void pauseAndShow(boolean show) {
        super.pauseAndShow(show);
        // Hides the pause ad each time the parent pause/show runs.
        pauseAdLayout2.setVisibility(View.GONE);
    }

    //请求返回自定义广告的方法
    @Override
    public void onAdBack(AdPreBackBean data) {
        // Reads only the first ad entry; an empty ad list throws here. acUrls is replaced only
        // when AdBeanValidator accepts the data, so otherwise it keeps its previous value.
        imageUrl = data.getAds().get(0).getData().getUrl();
        clickUrl2 = data.getAds().get(0).getData().getClick();
        dplUrl2 = data.getAds().get(0).getData().getDpurl();
        adId2 = data.getAdId();
        adPositionId2 = data.getAdPositionId();
        if (AdBeanValidator.isValid(data) && data!=null) {
            acUrls = data.getAds().get(0).getData().getEventlog().getAcurl();
        }

        pauseAdImage2.setImageUrl(imageUrl);
        pauseAdLayout2.setVisibility(View.VISIBLE);
        adjustPauseAdSize();
    }

    private void openPauseAdLink() {
        // Opens a web extension when either a deep link or a click URL exists; the click URL
        // travels in the bundle under "URL" and the deep link on the extension.
        if (!TextUtils.isEmpty(dplUrl2) || !TextUtils.isEmpty(clickUrl2)) {
            Bundle bundle;
            Extension extension = new Extension();
            extension.setType("web");
            bundle = new Bundle();
            bundle.putString("URL", clickUrl2);
            extension.setDplUrl(dplUrl2);
            IntentRouter.openWebExtension(context, extension, 1, null, bundle);
        }
    }

    @Override
    public long getCurPosition() {
        // Position within the whole programme: segment offset plus player position, or the offset
        // alone when there is no player.
        long seekTime = videoInfo.getSeekTime();
        CustomMediaPlayer player = this.player;
        if (player != null) {
            return seekTime + player.getCurrentPosition();
        } else {
            return seekTime;
        }
    }

    @Override
    public void onSeekEnd(long seekTo) {
        finishSeek(seekTo);
    }

}
