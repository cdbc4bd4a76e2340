/*
 * Handles messages for the main tab activity. Message 104 switches the host to its current channel
 * index when the host reports that a channel update is needed. Message 107 saves the comment part
 * of the host's config and applies it through GifUtil when a config exists. Other message codes
 * only reach the base handler.
 */
package com.tortemex.news2.activity;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.CommentSettings;
import unnamed.GifUtil;

@NBSInstrumented
public class MainHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    private final IfengTabMainActivity hostActivity;

    public MainHandler(IfengTabMainActivity ifengTabMainActivity) {
        this.hostActivity = ifengTabMainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        // Both cases read state through static accessors of IfengTabMainActivity, with the host
        // passed in.
        switch (msg.what) {
            case 104:
                if (IfengTabMainActivity.needsChannelUpdate(hostActivity)) {
                    IfengTabMainActivity.switchToChannel(hostActivity, IfengTabMainActivity.getChannelIndex(hostActivity));
                }
                break;
            case 107:
                // Nothing happens for 107 when the host has no config.
                if (IfengTabMainActivity.getConfig(hostActivity) != null) {
                    CommentSettings.save(IfengTabMainActivity.getConfig(hostActivity).getComment());
                    GifUtil.applyCommentConfig(IfengTabMainActivity.getConfig(hostActivity).getComment());
                }
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

}
