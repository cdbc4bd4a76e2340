package com.tortemex.news2.bean.ad;

import com.tortemex.news2.advertise.video.bean.AdEventLog;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * What an ad shows and where a tap leads, with the urls reported for its events.
 */
public class AdDataBean implements Serializable {
    public static final long serialVersionUID = -489835807423379104L;
    public String url;
    public String click;
    public String dpurl;
    public String imageURL;
    public String simageURL;
    public Extension link;
    public AdEventLog eventlog;

    public String getUrl() {
        return url;
    }

    public String getClick() {
        return click;
    }

    public String getDpurl() {
        return dpurl;
    }

    public AdEventLog getEventlog() {
        return eventlog;
    }
}
