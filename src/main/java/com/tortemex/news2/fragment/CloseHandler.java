/*
 * Handler that closes a splash fragment's page when it receives message code 100. The fragment
 * owns an instance and clears pending code-100 messages when it is destroyed. Instrumentation
 * hooks bracket every message, whatever its code.
 */
package com.tortemex.news2.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.Logger;

@NBSInstrumented
public class CloseHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    private final SplashWebAdFragment fragment;

    public CloseHandler(SplashWebAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Only code 100 acts, and it calls closePage(true), so the close counts as a click and
        // skips the launch animation.
        if (msg.what == 100) {
            Logger.d("splash ad", "closePage");
            fragment.closePage(true);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
