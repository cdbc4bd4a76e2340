// Stand-in for the WeCom (WeWork) open SDK's factory. Its API reaches no WeCom client: it tells
// whether the client is installed, supports no exchange with it, and sends nothing, so callers
// take their "not available" path.
package com.tencent.wework.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.wework.api.model.WWMediaLink;

public final class WWAPIFactory {
    private static final String WEWORK_PACKAGE = "com.tencent.wework";

    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                return true;
            }

            @Override
            public boolean isWWAppInstalled() {
                try {
                    appContext.getPackageManager().getPackageInfo(WEWORK_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWWAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendMessage(WWMediaLink message) {
                return false;
            }
        };
    }
}
