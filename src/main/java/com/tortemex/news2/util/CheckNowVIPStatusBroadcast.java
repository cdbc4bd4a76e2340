/*
 * Passes the VIP status answer to in-process receivers through LocalBroadcastManager. Pages
 * register a receiver; notifyStatus wraps a UserCenterAdBean in an Intent under EXTRA_RESULT, and
 * each registered receiver gets it in its onReceive. A receiver must be unregistered with the same
 * object that was registered, or the manager keeps holding it.
 */
package com.tortemex.news2.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.usercenter.bean.UserCenterAdBean;

import unnamed.ActivityStack;

/**
 * Tells the pages that show VIP state about a fresh VIP status (VIPCheckNowManager's answer): an
 * in-app broadcast "action_check_now" carrying the status as "check_now_result".
 */
public class CheckNowVIPStatusBroadcast {
    public static final String ACTION = "action_check_now";
    public static final String EXTRA_RESULT = "check_now_result";
    /**
     * Created eagerly, so getInstance and getBroadcastHelper always hand out this one object.
     */
    public static final CheckNowVIPStatusBroadcast instance = new CheckNowVIPStatusBroadcast();

    public static CheckNowVIPStatusBroadcast getInstance() {
        return instance;
    }

    public CheckNowVIPStatusBroadcast getBroadcastHelper() {
        return this;
    }

    public void register(Context context, BroadcastReceiver receiver) {
        // A null context or receiver makes the call do nothing rather than throw.
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION));
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void notifyStatus(UserCenterAdBean bean) {
        // The application context outlives any activity, which suits LocalBroadcastManager's
        // process-wide instance. When there is no application yet, the status is dropped.
        Context app = ActivityStack.getInstance().getApplication();
        if (app == null) {
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_RESULT, bean);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }
}
