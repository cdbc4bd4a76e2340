/*
 * A broadcast receiver whose onReceive does nothing, so every intent delivered to it is ignored.
 */
package com.tortemex.newvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemTimeReceiver extends BroadcastReceiver {
    public SystemTimeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
