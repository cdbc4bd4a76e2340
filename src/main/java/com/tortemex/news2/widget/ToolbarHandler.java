/*
 * Handles message 1, which IfengBottomToolbar's mode_doc branch queues 5000 ms ahead. It stops the
 * share animation, hides that view and shows the plain share button; other message codes are
 * ignored.
 */
package com.tortemex.news2.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ToolbarHandler extends Handler {
    private final IfengBottomToolbar toolbar;

    public ToolbarHandler(IfengBottomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Stop the share animation and show the regular share button instead
        if (msg.what == 1) {
            // Relies on shareWxView being set, which only the full layout does; mode_doc uses that
            // layout.
            toolbar.shareWxView.clearAnimation();
            IfengBottomToolbar.applyShareWxVisibility(toolbar, false);
            toolbar.shareButton.setVisibility(View.VISIBLE);
        }
    }

}
