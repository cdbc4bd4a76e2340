/*
 * Asks PushService to open or reopen its connection in response to system broadcasts, unless the
 * saved service state is stopped or push is disabled in preferences. A connectivity change with a
 * usable network sends a restart order, and the user unlocking the device sends a start order; any
 * other action does nothing.
 */
package com.tortemex.ipush.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tortemex.ipush.client.service.PushService;

import unnamed.PushPrefs;

/**
 * receive network status and user present broadcasts
 * 
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Called when the BroadcastReceiver is receiving an Intent broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("PushReceiver", "PushReceiver : " + ((intent == null) ? "null" : intent.getAction()));
        // A null saved state counts as not stopped, so only an explicit stopped state blocks the
        // broadcast.
        PushService.State state = PushPrefs.getServiceState(context);
        if (null != state && PushService.State.stopped.equals(state)) {
            return;
        }
        if (!PushPrefs.isPushEnabled(context))
            return;
        // judge network status
        try {
            // A null intent gets past the checks above, fails here with an exception, and the
            // catch below only logs it.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (null != netInfo && netInfo.isAvailable()) {
                    Log.d("PushReceiver", "当前网络名称：" + netInfo.getTypeName());
                    Intent i = new Intent(context, PushService.class);
                    // PushService acts on RESTART even while it is already running, destroying its
                    // current connection thread before starting a new one.
                    i.putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART");
                    context.startService(i);
                } else {
                    Log.d("PushReceiver", "没有可用网络");
                }
            } else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
                Intent i = new Intent(context, PushService.class);
                i.putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
                context.startService(i);
            }
        } catch (Throwable e) {
            Log.e("PushReceiver", "ErrMsg : " + e.getMessage());
        }
    }

}
