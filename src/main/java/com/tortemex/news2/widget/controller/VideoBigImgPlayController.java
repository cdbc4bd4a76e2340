/*
 * A list-row player controller with a big image, built on VideoListController. It starts muted or
 * unmuted from the global play settings, turns thumbnails off, hides the title and the top
 * gradient, and shows the video's series tag only outside full screen.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.VideoPlaySettings;

public class VideoBigImgPlayController extends VideoListController{

    public TextView seriesTitleView;
    public GalleryListRecyclingImageView seriesImageView;
    public RelativeLayout seriesTagLayout;
    public boolean hasSeriesTag;

    public VideoBigImgPlayController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoBigImgPlayController(Context context, boolean dlnaEnable, boolean portraitVideo) {
        this(context, null, dlnaEnable, portraitVideo);
    }

    public VideoBigImgPlayController(Context context, AttributeSet attrs, boolean dlnaEnable, boolean portraitVideo) {
        // The final true is passed to VideoListController; the shown code does not say what it
        // controls.
        super(context, attrs, dlnaEnable, portraitVideo, true);
        // The mute state is read from global settings once, at construction.
        muted = VideoPlaySettings.getInstance().isMuted();
        thumbEnabled = false;
    }

    @Override
    public void refreshControls() {
        super.refreshControls();
        // The top gradient is drawn only in full screen.
        topView.setBackground(fullScreen ? ContextCompat.getDrawable(context, R.drawable.ivideo_top_gradient) : null);
        updateSeriesTagVisibility();
    }

    @Override
    public void initLayouts() {
        // The tag layout starts visible; setVideoInfo hides it when the video has no tag.
        super.initLayouts();
        //去除顶部渐变黑背景
        topView.setBackground(null);
        //隐藏标题
        titleLayout.setVisibility(GONE);
        seriesTagLayout = findViewById(R.id.rl_series_tag);
        seriesTitleView = findViewById(R.id.txt_series_title);
        seriesImageView = findViewById(R.id.img_series);
        //显示专辑标签
        seriesTagLayout.setVisibility(VISIBLE);
    }

    /**
     * 只在有专辑标签时，才设置相关的可见性
     */
    public final void updateSeriesTagVisibility() {
        // With no series tag the layout is left as setVideoInfo set it, which is hidden.
        if (hasSeriesTag && seriesTagLayout != null) {
            seriesTagLayout.setVisibility(isFullScreen() ? GONE : VISIBLE);
        }
    }


    @Override
    public void hideController() {
        // The parent hides its views, and then the top bar is made visible again.
        super.hideController();
        if (topView != null) {
            topView.setVisibility(VISIBLE);
        }
        updateSeriesTagVisibility();
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // videoInfo must not be null, because getSeriesTag is called on it directly.
        super.setVideoInfo(videoInfo);
        hasSeriesTag = videoInfo.getSeriesTag() != null;
        if (hasSeriesTag) {
            ChannelItemRenderUtil.renderSeriesTag(getContext(), seriesImageView, seriesTitleView, seriesTagLayout, videoInfo.getSeriesTag(), 0);
        } else if (seriesTagLayout != null) {
            seriesTagLayout.setVisibility(GONE);
        }
    }
}
