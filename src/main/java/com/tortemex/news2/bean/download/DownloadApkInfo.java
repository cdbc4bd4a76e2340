/*
 * Holds app-download settings as public fields with matching getters and setters: how the download
 * shows, the package name, three boolean switches, and five lists of url strings. The lists are
 * typed ArrayList rather than List, and each setter stores the given reference without copying, so
 * later changes to a passed list show through this object.
 */
package com.tortemex.news2.bean.download;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What an app download needs besides the file: its package and how it shows, whether it
 * installs by itself, and the urls reported at each step.
 */
public class DownloadApkInfo implements Serializable {
    public static final long serialVersionUID = 7987538158986400877L;
    public String showType;
    public String package_name;
    /**
     * The field name is spelled needNotifycation and the accessors follow it; renaming the field
     * changes the name used in Java serialization, so a value stored under the old name would be
     * dropped on reading.
     */
    public boolean needNotifycation;
    public boolean needAutoInstall;
    /**
     * Like the other two switches, this defaults to false when never set.
     */
    public boolean autoInstallWhenReForeground;
    /**
     * Each url list is null until set; the getters return null rather than an empty list.
     */
    public ArrayList<String> async_download;
    public ArrayList<String> downloadcompleteUrl;
    public ArrayList<String> installCompletedurl;
    public ArrayList<String> goToInstallPageUrl;
    public ArrayList<String> holdInstalledStateUrl;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public boolean isNeedNotifycation() {
        return needNotifycation;
    }

    public void setNeedNotifycation(boolean needNotifycation) {
        this.needNotifycation = needNotifycation;
    }

    public boolean isNeedAutoInstall() {
        return needAutoInstall;
    }

    public void setNeedAutoInstall(boolean needAutoInstall) {
        this.needAutoInstall = needAutoInstall;
    }

    public boolean isAutoInstallWhenReForeground() {
        return autoInstallWhenReForeground;
    }

    public void setAutoInstallWhenReForeground(boolean autoInstallWhenReForeground) {
        this.autoInstallWhenReForeground = autoInstallWhenReForeground;
    }

    public ArrayList<String> getAsync_download() {
        return async_download;
    }

    /**
     * Each setter replaces the list reference outright; it does not merge with a list set before.
     */
    public void setAsync_download(ArrayList<String> async_download) {
        this.async_download = async_download;
    }

    public ArrayList<String> getDownloadcompleteUrl() {
        return downloadcompleteUrl;
    }

    public void setDownloadcompleteUrl(ArrayList<String> downloadcompleteUrl) {
        this.downloadcompleteUrl = downloadcompleteUrl;
    }

    public ArrayList<String> getInstallCompletedurl() {
        return installCompletedurl;
    }

    public void setInstallCompletedurl(ArrayList<String> installCompletedurl) {
        this.installCompletedurl = installCompletedurl;
    }

    public ArrayList<String> getGoToInstallPageUrl() {
        return goToInstallPageUrl;
    }

    public void setGoToInstallPageUrl(ArrayList<String> goToInstallPageUrl) {
        this.goToInstallPageUrl = goToInstallPageUrl;
    }

    public ArrayList<String> getHoldInstalledStateUrl() {
        return holdInstalledStateUrl;
    }

    public void setHoldInstalledStateUrl(ArrayList<String> holdInstalledStateUrl) {
        this.holdInstalledStateUrl = holdInstalledStateUrl;
    }
}
