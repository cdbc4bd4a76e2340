/*
 * Describes the floating ad: low and high image urls, show and repeat times kept as text, show and
 * closed flags, a staticId and an Extension link. Both times are read as numbers through toLong,
 * which turns any bad text into 0, and the image urls and link have setters so other code can
 * replace them.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 频道页右下角浮层广告
 */
public class LowerRightAdDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String adLowImgUrl;
    private String adHighImgUrl;
    private String adShowTime;
    private String againTime;
    private boolean adIsShow;
    private boolean adIsClosed;
    private String staticId;
    private Extension link;

    public String getAdLowImgUrl() {
        return adLowImgUrl;
    }

    public void setAdLowImgUrl(String adLowImgUrl) {
        this.adLowImgUrl = adLowImgUrl;
    }

    public String getAdHighImgUrl() {
        return adHighImgUrl;
    }

    public void setAdHighImgUrl(String adHighImgUrl) {
        this.adHighImgUrl = adHighImgUrl;
    }

    public String getAdShowTime() {
        return adShowTime;
    }

    public String getAgainTime() {
        return againTime;
    }

    public boolean isAdIsShow() {
        return adIsShow;
    }

    public boolean isAdIsClosed() {
        return adIsClosed;
    }

    public String getStaticId() {
        return staticId;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    /**
     * adShowTime as a number; 0 when it is empty or not a number.
     */
    public long getAdShowTimeByLong() {
        return toLong(adShowTime);
    }

    /**
     * againTime as a number; 0 when it is empty or not a number.
     */
    public long getAgainTimeByLong() {
        return toLong(againTime);
    }

    private static long toLong(String value) {
        try {
            // trim allows padding, so " 300 " gives 300; "1.5" or null throws inside the try and
            // is caught, so each gives 0 instead.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
