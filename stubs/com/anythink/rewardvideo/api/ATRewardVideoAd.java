// Stand-in for the ad mediation SDK's rewarded video (com.anythink): no ad fills, so each load
// reports onRewardedVideoAdFailed and a show reports onRewardedVideoAdPlayFailed, both to the
// listener set at that time.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.NoFill;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    /**
     * The status, download and multiple-load listeners and the local extras are dropped here,
     * while the real SDK keeps them for its loads.
     */
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void setAdDownloadListener(Object listener) {
    }

    public void setAdMultipleLoadedListener(Object listener) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        NoFill.post(() -> {
            ATRewardVideoExListener current = listener;
            if (current != null) {
                current.onRewardedVideoAdFailed(NoFill.error(placementId));
            }
        });
    }

    /**
     * This is always false here, while the real SDK answers true after a successful load.
     */
    public boolean isAdReady() {
        return false;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo();
    }

    public void show(Activity activity, ATShowConfig config) {
        NoFill.post(() -> {
            ATRewardVideoExListener current = listener;
            if (current != null) {
                current.onRewardedVideoAdPlayFailed(NoFill.error(placementId), new ATAdInfo());
            }
        });
    }
}
