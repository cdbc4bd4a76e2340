// Stand-in for the ad mediation SDK's auto-loading interstitials (com.anythink): no ad fills, so
// each placement added reports onInterstitialAutoLoadFail to the listener given to init, and a
// show reports onInterstitialAdVideoError to its event listener.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.NoFill;

public final class ATInterstitialAutoAd {
    private static ATInterstitialAutoLoadListener loadListener;

    private ATInterstitialAutoAd() {
    }

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        loadListener = listener;
        if (placementIds != null) {
            for (String placementId : placementIds) {
                addPlacementId(placementId);
            }
        }
    }

    public static void addPlacementId(String placementId) {
        if (placementId == null) {
            return;
        }
        NoFill.post(() -> {
            ATInterstitialAutoLoadListener current = loadListener;
            if (current != null) {
                current.onInterstitialAutoLoadFail(placementId, NoFill.error(placementId));
            }
        });
    }

    public static void removePlacementId(String placementId) {
    }

    /**
     * This is always false here, while the real SDK answers true once an ad for the placement has
     * loaded.
     */
    public static boolean isAdReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId, ATShowConfig config,
                            ATInterstitialAutoEventListener listener, ATAdRevenueListener revenueListener) {
        NoFill.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdVideoError(NoFill.error(placementId));
            }
        });
    }
}
