/*
 * Holds the state of one download as public fields with getters and setters: id and type, source
 * url, file name and save directory, sizes and progress, the user-pause flag, timestamps, and
 * slots for both a DownloadApkInfo and a DownloadVideoInfo. Nothing here enforces which slot is
 * filled for a type. finishedPercent is stored on its own and is not derived from downloadSize and
 * totalSize.
 */
package com.tortemex.news2.bean.download;

import java.io.Serializable;

/**
 * A download as the download engine keeps it: what it fetches and where to, how far it got,
 * and what kind of file it is (1 an app, 3 a video), with that kind's own info.
 */
public class DownloadCoreBean implements Serializable {
    public static final long serialVersionUID = 5825162280519833453L;
    public String id;
    public int type;
    public String url;
    public String fileName;
    public String saveDir;
    /**
     * Sizes are long so files over 2147483647 bytes fit; totalSize is 0 until set, so a percentage
     * such as downloadSize * 100 / totalSize divides by zero then, while 512 of 2048 gives 25.
     */
    public long totalSize;
    public long downloadSize;
    public int networkType;
    public boolean pauseByUser;
    public int finishedPercent;
    public String finishedFilePath;
    /**
     * Both times are long values whose unit is not fixed here; they stay 0 until set.
     */
    public long lastChangedTime;
    public long createTime;
    public DownloadApkInfo downloadApkInfo;
    public DownloadVideoInfo downloadVideoInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public boolean isPauseByUser() {
        return pauseByUser;
    }

    public void setPauseByUser(boolean pauseByUser) {
        this.pauseByUser = pauseByUser;
    }

    public int getFinishedPercent() {
        return finishedPercent;
    }

    public void setFinishedPercent(int finishedPercent) {
        this.finishedPercent = finishedPercent;
    }

    public String getFinishedFilePath() {
        return finishedFilePath;
    }

    public void setFinishedFilePath(String finishedFilePath) {
        this.finishedFilePath = finishedFilePath;
    }

    public long getLastChangedTime() {
        return lastChangedTime;
    }

    public void setLastChangedTime(long lastChangedTime) {
        this.lastChangedTime = lastChangedTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public DownloadApkInfo getDownloadApkInfo() {
        return downloadApkInfo;
    }

    public void setDownloadApkInfo(DownloadApkInfo downloadApkInfo) {
        this.downloadApkInfo = downloadApkInfo;
    }

    public DownloadVideoInfo getDownloadVideoInfo() {
        return downloadVideoInfo;
    }

    public void setDownloadVideoInfo(DownloadVideoInfo downloadVideoInfo) {
        this.downloadVideoInfo = downloadVideoInfo;
    }

    /**
     * Leaves every field at its default: null, 0 or false.
     */
    public DownloadCoreBean() {
    }

    /**
     * Sets only type, url and fileName; id, saveDir, sizes, times and both info objects stay at
     * their defaults until set.
     */
    public DownloadCoreBean(int type, String url, String fileName) {
        this.type = type;
        this.url = url;
        this.fileName = fileName;
    }
}
