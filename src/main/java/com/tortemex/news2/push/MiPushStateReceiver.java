package com.tortemex.news2.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.PushReporter;

/**
 * Receives the Xiaomi push channel's registration result and reports its id under the "xiaomi"
 * channel name. The Xiaomi push SDK is not in the build, so nothing sends it yet.
 */
public class MiPushStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent == null ? null : intent.getStringExtra("regId");
        if (!TextUtils.isEmpty(regId)) {
            new PushReporter("xiaomi").reportRegId(context, regId);
        }
    }
}
