/*
 * Plain serializable holder of a splash ad's report values; every field is public and each getter
 * returns its field as is, so an unset list comes back null rather than empty.
 */
package com.tortemex.news2.advertise.splash.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The report values of a splash ad: its id, when it starts, and the urls for each event.
 */
public class SplashAdAction implements Serializable {
    /**
     * Fixed id, so serialized instances stay readable while the fields are unchanged.
     */
    public static final long serialVersionUID = -3834285773894967813L;
    public String adId;
    public String adStartTime;
    public String url;
    public String userName;
    public String path;
    /**
     * The url lists are typed ArrayList, which is Serializable, so the whole holder can be
     * serialized.
     */
    public ArrayList<String> pvurl;
    public ArrayList<String> async_click;
    public ArrayList<String> async_download;
    public ArrayList<String> async_downloadCompletedurl;
    public ArrayList<String> dpsurls;
    public ArrayList<String> dpturls;

    public String getAdId() {
        return adId;
    }

    public String getAdStartTime() {
        return adStartTime;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<String> getPvurl() {
        return pvurl;
    }

    public ArrayList<String> getAsync_click() {
        return async_click;
    }

    public ArrayList<String> getAsync_download() {
        return async_download;
    }

    public ArrayList<String> getAsync_downloadCompletedurl() {
        return async_downloadCompletedurl;
    }

    public ArrayList<String> getDpsurls() {
        return dpsurls;
    }

    public ArrayList<String> getDpturls() {
        return dpturls;
    }
}
