package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class PhVideoUnit implements Serializable {
    public static final long serialVersionUID = 8863575480564898370L;
    public String length;
    public String previewlength;
    public String aspect;
    public String praise;
    public String shareCount;
    public Extension videoFullLink;
    public String playTime;
    public String currentPlay;
    /** The address of the video's sound alone; with it the player offers the audio player. */
    public String audioPlayUrl;
    /** "1": caching the video for offline needs the VIP check at offlineDownloadAuthUrl. */
    public String offlineDownloadAuth;
    public String offlineDownloadAuthUrl;

    public String getLength() {
        return length;
    }

    public String getPreviewlength() {
        return previewlength;
    }

    public String getAspect() {
        return aspect;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getShareCount() {
        return shareCount;
    }

    public Extension getVideoFullLink() {
        return videoFullLink;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getCurrentPlay() {
        return currentPlay;
    }
}
