// Stand-in for the ad mediation SDK's entry point (com.anythink): there is no ad network here,
// so setting it up changes nothing and every ad request reports no fill.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void start() {
    }

    public static void setWXAppId(String wxAppId) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }
}
