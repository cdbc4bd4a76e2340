// Stand-in for the ad mediation SDK's splash ad (com.anythink): no ad fills, so each load reports
// onNoAdError to the listener set at that time, and the ad is never ready to show.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.NoFill;

public class ATSplashAd {
    private final String placementId;
    private ATSplashExListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(Object listener) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void loadAd() {
        NoFill.post(() -> {
            ATSplashExListener current = listener;
            if (current != null) {
                current.onNoAdError(NoFill.error(placementId));
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public void show(Activity activity, ViewGroup container, Object skipView, ATShowConfig config) {
    }
}
