/*
 * Collects the player type, codec and final video url for a play error report through three
 * setters. It has no getters, so the values are read through the public fields.
 */
package com.tortemex.news2.bean.report;

import java.io.Serializable;

/**
 * Which player and codec played which url, for the play error reports.
 */
public class VideoPlayerInfoForReport implements Serializable {
    public static final long serialVersionUID = -6742634187290909735L;
    public String videoPlayerType;
    public String currentMediaCodec;
    public String finalVideoUrl;

    public void setVideoPlayerType(String videoPlayerType) {
        this.videoPlayerType = videoPlayerType;
    }

    public void setCurrentMediaCodec(String currentMediaCodec) {
        this.currentMediaCodec = currentMediaCodec;
    }

    public void setFinalVideoUrl(String finalVideoUrl) {
        this.finalVideoUrl = finalVideoUrl;
    }
}
