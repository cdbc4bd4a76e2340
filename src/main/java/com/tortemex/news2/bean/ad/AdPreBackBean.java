package com.tortemex.news2.bean.ad;

import java.io.Serializable;
import java.util.List;

/**
 * An ad slot before, behind or on a video: its id and position and the ads it holds.
 */
public class AdPreBackBean implements Serializable {
    public static final long serialVersionUID = 8076210230708119153L;
    public String adId;
    public String adPositionId;
    public List<AdPreBackDataBean> ads;

    public String getAdId() {
        return adId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public List<AdPreBackDataBean> getAds() {
        return ads;
    }
}
