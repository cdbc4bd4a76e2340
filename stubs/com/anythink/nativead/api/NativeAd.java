// Stand-in for the ad mediation SDK's loaded native ad (com.anythink). ATNative never hands one
// out, since no ad fills; the members are those that callers use on one.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdRevenueListener;

public class NativeAd {

    NativeAd() {
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void setVideoMute(boolean mute) {
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void renderAdContainer(ATNativeAdView view, Object customView) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareExInfo prepareInfo) {
    }

    public void destory() {
    }
}
