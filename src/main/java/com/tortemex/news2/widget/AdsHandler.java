/*
 * Runs the H5 layer's show and hide messages for one IfengAdsLayout on this handler's looper,
 * reading and changing that layout's fields directly.
 */
package com.tortemex.news2.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tortemex.news2.Config;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AdsHandler extends Handler {
    private final IfengAdsLayout adsLayout;

    public AdsHandler(IfengAdsLayout adsLayout) {
        this.adsLayout = adsLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case IfengAdsLayout.MSG_SHOW_H5LAYER:
                Config.isH5FloatShowing = true;
                adsLayout.h5Layer.setVisibility(View.VISIBLE);
                // A negative duration leaves the layer up until it is closed; otherwise any
                // earlier hide is dropped so only one is pending. For example, 5000 hides the
                // layer five seconds after this show.
                if (adsLayout.durationMillis >= 0) {
                    removeMessages(IfengAdsLayout.MSG_HIDE_H5LAYER);
                    Message finishMsg = Message.obtain();
                    finishMsg.what = IfengAdsLayout.MSG_HIDE_H5LAYER;
                    sendMessageDelayed(finishMsg, adsLayout.durationMillis);
                }
                break;

            case IfengAdsLayout.MSG_HIDE_H5LAYER:
                adsLayout.hideH5Layer();
                break;
        }
    }
}
