/*
 * Ends the ad prompt for the controller it was built with when a 5-second timeout message arrives.
 * Message 1 hides the touch area, 2 hides the swipe path and 3 stops shake detection. Then, for
 * every message including unknown codes, it hides the animation image and calls
 * pauseAndShow(false).
 */
package com.tortemex.news2.widget.controller.advert;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class AnimHandler extends Handler {

    /**
     * Transient field used by the instrumentation hooks that wrap handleMessage.
     */
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    private final VideoAnimAdController controller;

    public AnimHandler(VideoAnimAdController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Each code matches one prompt; the controller removes and re-posts its own code as the
        // user interacts.
        switch (msg.what) {
            case 1:
                controller.middleLayout.setVisibility(View.GONE);
                break;
            case 2:
                controller.movePathView.setVisibility(View.GONE);
                break;
            case 3:
                if (controller.shakeManager != null) {
                    controller.shakeManager.stop();
                }
                break;
            default:
                break;
        }
        controller.animImage.setVisibility(View.GONE);
        controller.pauseAndShow(false);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
