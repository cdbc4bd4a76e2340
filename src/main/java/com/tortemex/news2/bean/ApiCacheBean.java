/*
 * Holds one row of the API response cache. An id and a type identify the row, and resultStr holds
 * the response as text. An effective time and an expire time bound when the row counts, and a
 * preload priority and an offline flag are kept alongside.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.util.preload.PriorityTaskInfo;

/**
 * 接口缓存表的一行
 */
public class ApiCacheBean {
    private String id;
    private String type;
    private String resultStr;
    /**
     * Has a getter but no setter, so an instance filled only through these setters reports 0 here.
     */
    private long effectiveTime;
    /**
     * A plain long that stays 0 until setExpireTime is called.
     */
    private long expireTime;
    private PriorityTaskInfo.Priority priority;
    private boolean offline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public PriorityTaskInfo.Priority getPriority() {
        return priority;
    }

    public void setPriority(PriorityTaskInfo.Priority priority) {
        this.priority = priority;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
