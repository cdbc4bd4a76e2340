/*
 * When the screen turns off, adds the time since the last screen-on to a running total.
 * getIntentFilter registers for ACTION_SCREEN_OFF with the highest integer priority. onReceive
 * works only while tracking is enabled: it reads entryTime, written by ScreenOnReceiver, and adds
 * the difference to DURATION_TIME.
 */
package com.tortemex.news2.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.jaltavia.app.BaseBroadcastReceiver;

import unnamed.DeviceUtil2;

public class ScreenOffReceiver extends BaseBroadcastReceiver {
    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.setPriority(Integer.MAX_VALUE);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Taken on arrival, before the tracking check, so the measured span ends at the broadcast
        // rather than after the preference reads.
        long syTime=System.currentTimeMillis();
        //app统计
        if (DeviceUtil2.isTrackingEnabled()){
            // Session length since the entryTime written by ScreenOnReceiver. If entryTime is
            // missing nothing is added. Example: entry at
            // 1000 and off at 61000 adds 60000 ms.
            if (PreferenceManager.getDefaultSharedPreferences(context).contains("entryTime")){
                long currentAppDuration=syTime- PreferenceManager.getDefaultSharedPreferences(context).getLong("entryTime",0);
                long totalAppDuration=PreferenceManager.getDefaultSharedPreferences(context).getLong("DURATION_TIME",0);
                // commit writes synchronously, so the new total is stored before onReceive
                // returns.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("DURATION_TIME",currentAppDuration+totalAppDuration).commit();
            }


        }
    }


}
