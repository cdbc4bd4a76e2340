package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

/**
 * The exposure of an item and how long it was seen (rtm, in seconds).
 */
public class ExposureReportBean implements Serializable {
    public static final long serialVersionUID = -3301301971405228095L;
    public String rtm;

    public void setRtm(String rtm) {
        this.rtm = rtm;
    }
}
