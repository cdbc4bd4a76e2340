/*
 * Collects device and app values as strings through setters only and reports them as JSON through
 * toString. A caller sets the fields it knows and then passes the object where a string is needed;
 * toString builds the JSON fresh on each call, so later setter calls show up in the next result.
 */
package com.tortemex.news2.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 网页经 JsBridge 取得的设备信息
 */
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String av;
    private String df;
    private String gv;
    private String proid;
    private String publishid;
    private String screen;
    private String uid;
    private String deviceId;
    private String os;
    private String vt;
    private String brand;
    private String model;

    public void setAv(String av) {
        this.av = av;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public void setGv(String gv) {
        this.gv = gv;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setPublishid(String publishid) {
        this.publishid = publishid;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * A JavascriptInterface method hands its result to the page as toString(), so the page gets
     * the fields as JSON.
     */
    @Override
    public String toString() {
        // Gson's defaults skip static fields and null values, so serialVersionUID and any field
        // never set are left out; with only av and os set, the JSON has just those two keys.
        return new Gson().toJson(this);
    }
}
