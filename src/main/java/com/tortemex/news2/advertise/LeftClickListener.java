/*
 * Click handler for the dialog's left button. It sends "left" to the page through the task's
 * bridge, under the task's callback name.
 */
package com.tortemex.news2.advertise;

import android.content.DialogInterface;

public class LeftClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogTask task;

    public LeftClickListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.bridge.performJSCallBack(task.callbackMethodStr, "left");
    }
}
