// Stand-in for the ad mediation SDK's native-ad loader (com.anythink): no ad fills, so each
// request reports onNativeAdLoadFail to the current listener, and there is never an ad to take.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.NoFill;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Replaces the listener given to the constructor. */
    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        NoFill.post(() -> {
            ATNativeNetworkListener current = listener;
            if (current != null) {
                current.onNativeAdLoadFail(NoFill.error(placementId));
            }
        });
    }

    public NativeAd getNativeAd(ATShowConfig config) {
        return null;
    }
}
