/*
 * Runnable that shows a two-button confirm dialog in the bridge's context, using the stored title,
 * message and button labels. Each button gets a listener that holds this task. A click calls back
 * into the page through the bridge with the stored callback name and "left" or "right". run()
 * creates a dialog, so it has to run on the UI thread.
 */
package com.tortemex.news2.advertise;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.DialogFactory;

@NBSInstrumented
public class ConfirmDialogTask implements Runnable {
    public final JsBridge bridge;
    public final String title;
    public final String message;
    public final String rightMessage;
    public final String leftMessage;
    public final String callbackMethodStr;

    public ConfirmDialogTask(JsBridge bridge, String title, String message, String rightMessage, String leftMessage, String callbackMethodStr) {
        this.bridge = bridge;
        this.title = title;
        this.message = message;
        this.rightMessage = rightMessage;
        this.leftMessage = leftMessage;
        this.callbackMethodStr = callbackMethodStr;
    }

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // rightMessage is passed before leftMessage, in the same order as the right listener
        // before the left one.
        DialogFactory.showConfirmDialog(this.bridge.mContext,
                title, message, rightMessage, leftMessage,
                new RightClickListener(this), new LeftClickListener(this));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
