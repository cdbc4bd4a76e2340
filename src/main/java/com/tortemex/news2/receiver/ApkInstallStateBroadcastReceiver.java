/*
 * Receiver whose getIntentFilter supplies an empty filter with no actions or data. onReceive reads
 * the intent's data string and returns when it is empty; it does nothing else in either case.
 */
package com.tortemex.news2.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.jaltavia.app.BaseBroadcastReceiver;

public class ApkInstallStateBroadcastReceiver extends BaseBroadcastReceiver {

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String packageName = intent.getDataString();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
    }
}
