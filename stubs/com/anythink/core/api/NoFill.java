// Part of the stand-in for the ad mediation SDK (com.anythink): no ad ever fills here, and a
// request's failure reaches its listener later on the main thread, as an answer from the ad
// network would, never inside the call that asked for it.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    /** The error that every request reports. */
    public static AdError error(String placementId) {
        return new AdError("no_fill", "no ad for placement " + placementId);
    }

    public static void post(Runnable report) {
        MAIN.post(report);
    }
}
