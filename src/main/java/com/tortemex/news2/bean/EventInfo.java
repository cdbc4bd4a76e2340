/*
 * Serializable holder of one mutable long, canReportTime, which stays 0 until set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class EventInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long canReportTime;

    public long getCanReportTime() {
        return canReportTime;
    }

    public void setCanReportTime(long canReportTime) {
        this.canReportTime = canReportTime;
    }
}
