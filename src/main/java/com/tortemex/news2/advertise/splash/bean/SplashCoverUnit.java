package com.tortemex.news2.advertise.splash.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * A splash ad: what it shows (image, video, H5 zip), how long, where a tap leads, and the
 * ad values it is reported with. An SDK slot is filled by an ad SDK instead.
 */
public class SplashCoverUnit implements Serializable {
    public static final long serialVersionUID = 6716384939464218847L;
    public String pid;
    public String desc;
    public String adType;
    public String adPositionId;
    public String advert_source;
    public String imageURL;
    public String detailImage;
    public String videoUrl;
    public String listVideoUrl;
    public String listVideoImg;
    public String newh5zip;
    public int duration;
    public boolean isSDK;
    public Extension link;
    public SplashAdAction adAction;

    public String getPid() {
        return pid;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public String getAdvert_source() {
        return advert_source;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getListVideoUrl() {
        return listVideoUrl;
    }

    public String getListVideoImg() {
        return listVideoImg;
    }

    public String getNewh5zip() {
        return newh5zip;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isSDK() {
        return isSDK;
    }

    public Extension getLink() {
        return link;
    }

    public SplashAdAction getAdAction() {
        return adAction;
    }
}
