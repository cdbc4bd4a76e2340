package com.tortemex.news2.upgrade;

import android.text.TextUtils;

import com.tortemex.news2.Config;

/**
 * The app upgrade: where the newest version is asked for (the client config's "upgrade", else
 * /upgrade on the API host), what the last answer said, and whether its package is downloading.
 */
public class UpgradeConfig {
    public static String upgradeUrl;
    public static volatile boolean isDownloading;
    /** The newest version the server named, its package address and its notes. */
    public static String latestVersion;
    public static String downloadUrl;
    public static String description;

    public static String getUpgradeUrl() {
        return TextUtils.isEmpty(upgradeUrl) ? Config.url("/upgrade") : upgradeUrl;
    }
}
