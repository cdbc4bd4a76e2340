/*
 * Write-only set of device and user identifiers: statid, commid, IMEI, SIM, IMSI, lang and device.
 * Each setter stores its value unchanged, and the class has no getters, so values are read back
 * only by reflection or serialization.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 登录时随设备信息上报的用户项，以 JSON 编入 si
 */
public class UserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String statid;
    private String commid;
    /**
     * These field names keep their upper-case spelling, which reflection sees unchanged.
     */
    private String IMEI;
    private String SIM;
    private String IMSI;
    private String lang;
    private String device;

    public void setStatid(String statid) {
        this.statid = statid;
    }

    public void setCommid(String commid) {
        this.commid = commid;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setSIM(String SIM) {
        this.SIM = SIM;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
