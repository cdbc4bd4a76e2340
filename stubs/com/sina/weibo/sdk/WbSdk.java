// Stand-in for the Weibo open SDK's entry point: says whether the Weibo client is installed.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WbSdk {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WbSdk() {
    }

    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
