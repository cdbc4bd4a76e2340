/*
 * Describes one file to fetch: the ad it belongs to, the name to save it under, the url, and
 * whether it is unzipped afterward. Fields are public and have setters.
 */
package com.tortemex.news2.bean.download;

import java.io.Serializable;

/**
 * A file of a splash ad to fetch ahead of time.
 */
public class DownloadAdInfo implements Serializable {
    public static final long serialVersionUID = -9024285900979798175L;
    /**
     * adId has a setter but no getter; the field is public, so it is read directly.
     */
    public String adId;
    public String fileName;
    public String downloadUrl;
    public boolean needUnzip;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isNeedUnzip() {
        return needUnzip;
    }

    public void setNeedUnzip(boolean needUnzip) {
        this.needUnzip = needUnzip;
    }
}
