/*
 * Holds the string lists of a video ad's event log, grouped as start, middle, end and acurl, and
 * is Serializable so it can travel inside the other serializable ad beans.
 */
package com.tortemex.news2.advertise.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频广告，事件日志
 */
public class AdEventLog implements Serializable {
    public ArrayList<String> start;
    public ArrayList<String> middle;
    public ArrayList<String> end;
    public ArrayList<String> acurl;

    /**
     * Returns a new empty list when end was never set, so callers can iterate without a null
     * check; items added to that returned list are not kept.
     */
    public ArrayList<String> getEnd() {
        if (end == null){
            return new ArrayList<>();
        }
        return end;
    }

    public ArrayList<String> getMiddle() {
        if (middle == null){
            return new ArrayList<>();
        }
        return middle;
    }

    public ArrayList<String> getAcurl() {
        return acurl;
    }

    public ArrayList<String> getStart() {
        return start;
    }

    public void setEnd(ArrayList<String> end) {
        this.end = end;
    }

    public void setMiddle(ArrayList<String> middle) {
        this.middle = middle;
    }

    public void setStart(ArrayList<String> start) {
        this.start = start;
    }
}
