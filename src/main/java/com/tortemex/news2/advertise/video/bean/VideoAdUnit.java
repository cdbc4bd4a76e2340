/*
 * Top of a video ad bean. version and debug default to "", while adID and the VideoAdData payload
 * stay null until set, so callers must check data before reading fields inside it.
 */
package com.tortemex.news2.advertise.video.bean;

import java.io.Serializable;

/**
 * 视频广告，bean层
 */
public class VideoAdUnit implements Serializable {
    public static final long serialVersionUID = 6143655263518065752L;

    public String version = "";
    public String debug = "";

    public String adID;
    public VideoAdData data;

    public String getAdID() {
        return adID;
    }

    public VideoAdData getData() {
        return data;
    }

    public String getDebug() {
        return debug;
    }

    public String getVersion() {
        return version;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setData(VideoAdData data) {
        this.data = data;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
