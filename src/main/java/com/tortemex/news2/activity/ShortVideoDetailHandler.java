/*
 * Runs the activity's timed work on the thread that created it: message 2 refreshes the seek bar
 * while a video plays and reposts itself, and message 1000 closes the guide. It keeps a direct
 * reference to the activity, whose finish and onDestroy remove all pending messages.
 */
package com.tortemex.news2.activity;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.Logger;

@NBSInstrumented
public class ShortVideoDetailHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public final ShortVideoDetailActivity activity;

    public ShortVideoDetailHandler(ShortVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
            case 2: {
                Logger.log(ShortVideoDetailActivity.TAG, "MSG_UPDATE_SEEKBAR");
                if (activity.isVideoPlaying()) {
                    activity.updateSeekProgress();
                }
                // Reposts even when nothing plays, so the refresh keeps ticking until onPause or
                // finish removes message 2.
                activity.scheduleProgressUpdate();
                break;
            }
            case 1000: {
                activity.hideGuide();
                break;
            }
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
