/*
 * Carries the strings a full-screen video view shows: logo, main and rights texts, rights icon,
 * description, thumbnail and tag, plus a static id and an Extension link. Each field is public and
 * has a getter that returns it unchanged. No setters exist, so values arrive through the public
 * fields.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class VideoFullUnit implements Serializable {
    public static final long serialVersionUID = 768146197261706189L;
    public String fullScreenLogo;
    public String fullScreenText;
    public String fullScreenRightsText;
    public String rightsIcon;
    public String desp;
    public String videoThumbnail;
    public String tag;
    public String staticId;
    /**
     * The only field that is not a string; getLink returns this same Extension object, so changes
     * made through it show to every reader of this unit.
     */
    public Extension link;

    public String getFullScreenLogo() {
        return fullScreenLogo;
    }

    public String getFullScreenText() {
        return fullScreenText;
    }

    public String getFullScreenRightsText() {
        return fullScreenRightsText;
    }

    public String getRightsIcon() {
        return rightsIcon;
    }

    public String getDesp() {
        return desp;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getTag() {
        return tag;
    }

    public String getStaticId() {
        return staticId;
    }

    public Extension getLink() {
        return link;
    }
}
