/*
 * Data layer of a video ad: string fields that default to "", an ADUNITID wrapper and an eventlog,
 * each with a getter and a setter. Gson fills it from JSON. Keys missing from the JSON keep their
 * "" defaults, because the class has the implicit no-arg constructor.
 */
package com.tortemex.news2.advertise.video.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频广告，data层
 */
public class VideoAdData implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible changes
     * to the class.
     */
    public static final long serialVersionUID = 5459883472384698167L;

    /**
     * "interface" is a Java keyword and cannot be a field name, so the annotation binds that JSON
     * key to interFace.
     */
    @SerializedName("interface")
    public String interFace = "";
    public String url = "";
    public String length = "";
    public String click = "";
    public String pos = "";
    public String type = "";
    public String aid = "";
    public VideoAdId ADUNITID;
    public AdEventLog eventlog;

    public VideoAdId getADUNITID() {
        return ADUNITID;
    }

    public String getAid() {
        // aid starts as "", but the setter or Gson can store null. This getter turns null back
        // into "", while the other getters return whatever is stored.
        if (aid == null){
            return  "";
        }
        return aid;
    }

    public String getClick() {
        return click;
    }

    public AdEventLog getEventlog() {
        return eventlog;
    }

    public String getInterFace() {
        return interFace;
    }

    public String getLength() {
        return length;
    }

    public String getPos() {
        return pos;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setADUNITID(VideoAdId ADUNITID) {
        this.ADUNITID = ADUNITID;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setEventlog(AdEventLog eventlog) {
        this.eventlog = eventlog;
    }

    public void setInterFace(String interFace) {
        this.interFace = interFace;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
