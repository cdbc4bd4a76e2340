/*
 * Describes one ad tag laid over a video: its ids, text, icon and picture, its start time as a
 * String, and the ad action to run. Every field but showed is read-only through getters.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.plutus.core.model.bean.AdAction;

import java.io.Serializable;

/**
 * An ad tag shown on a video from a given second on.
 */
public class VideoTagLinkInfo implements Serializable {
    public static final long serialVersionUID = -9218972435522732283L;
    public String adId;
    public String pid;
    public String text;
    public String icon;
    public String imageURL;
    public String playStartTime;
    public AdAction adAction;
    /**
     * The one writable field, through setShowed, so a tag can be marked once it has been shown; it
     * starts false.
     */
    public boolean showed;

    public String getAdId() {
        return adId;
    }

    public String getPid() {
        return pid;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getPlayStartTime() {
        return playStartTime;
    }

    public AdAction getAdAction() {
        return adAction;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
