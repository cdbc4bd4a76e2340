/*
 * On any broadcast it receives, sets isShortCutInstalled to true in the default shared
 * preferences, written asynchronously through apply.
 */
package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import unnamed.Logger;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("addShortCut>", "MyReceiver>onReceive");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isShortCutInstalled", true).apply();
    }

}
