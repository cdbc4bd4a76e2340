package com.tortemex.news2.channel.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

import unnamed.VideoPlayerCallback;

/**
 * Base holder of a list row that plays video in place. Each subclass looks up its player layout
 * under one of the names below while binding its views; the constructor then gives the same
 * layout to every name, so callers may read whichever they use.
 */
public class BaseChannelVideoViewHolder extends BaseChannelViewHolder {

    public MediaPlayerFrameLayout mediaPlayerLayout;
    public MediaPlayerFrameLayout videoPlayer;
    public MediaPlayerFrameLayout player;
    public MediaPlayerFrameLayout videoTarget;
    public MediaPlayerFrameLayout playerLayout;
    public MediaPlayerFrameLayout playerView;
    public MediaPlayerFrameLayout playerFrame;
    public MediaPlayerFrameLayout videoContainer;

    /**
     * The item bound to this row; the list's play helper drives the row's player through it.
     */
    public VideoPlayerCallback videoPlayCallback;

    public BaseChannelVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        setMediaPlayerLayout(findBoundPlayer());
    }

    private MediaPlayerFrameLayout findBoundPlayer() {
        MediaPlayerFrameLayout[] bound = {mediaPlayerLayout, videoPlayer, player, videoTarget,
                playerLayout, playerView, playerFrame, videoContainer};
        for (MediaPlayerFrameLayout layout : bound) {
            if (layout != null) {
                return layout;
            }
        }
        return null;
    }

    public void setMediaPlayerLayout(MediaPlayerFrameLayout layout) {
        mediaPlayerLayout = layout;
        videoPlayer = layout;
        player = layout;
        videoTarget = layout;
        playerLayout = layout;
        playerView = layout;
        playerFrame = layout;
        videoContainer = layout;
    }

    public MediaPlayerFrameLayout getMediaPlayerLayout() {
        return mediaPlayerLayout;
    }

    public VideoPlayerCallback getVideoPlayCallback() {
        return videoPlayCallback;
    }

    public void setVideoPlayCallback(VideoPlayerCallback videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }
}
