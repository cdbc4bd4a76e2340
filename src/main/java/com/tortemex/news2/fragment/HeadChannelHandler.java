/*
 * Forwards timer messages, code 17, from the constructing thread's message queue to its
 * HeadChannelFragment after the normal dispatch.
 */
package com.tortemex.news2.fragment;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;

@NBSInstrumented
public class HeadChannelHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler;
    public final HeadChannelFragment owner;

    public HeadChannelHandler(HeadChannelFragment owner) {
        // The no-argument Handler constructor binds this handler to the Looper of the thread that
        // creates it.
        super();
        nbsHandler = new NBSRunnableInspect();
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Normal dispatch runs first; only then does code 17 also call handleTimerMessage, while
        // other codes get just the normal dispatch.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 17:
                HeadChannelFragment.handleTimerMessage(owner);
                break;
            default:
                break;
        }
    }
}
