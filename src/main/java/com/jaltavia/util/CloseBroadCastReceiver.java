/*
 * Finishes the activity it was built with when a broadcast with ACTION_CLOSE arrives, and
 * getIntentFilter gives the filter to register it with.
 */
package com.jaltavia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaltavia.app.BaseBroadcastReceiver;

import java.lang.ref.WeakReference;

/**
 * Finishes its activity when the app broadcasts ACTION_CLOSE (closing all pages at once).
 */
public class CloseBroadCastReceiver extends BaseBroadcastReceiver {

    public static final String ACTION_CLOSE = "com.jaltavia.action.CLOSE_ALL";

    /**
     * Held weakly so the receiver does not keep its activity in memory; once the activity is
     * collected, onReceive does nothing.
     */
    public final WeakReference<Activity> activityRef;

    public CloseBroadCastReceiver(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_CLOSE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = activityRef.get();
        // An activity that is already finishing is not finished again.
        if (activity != null && intent != null && ACTION_CLOSE.equals(intent.getAction()) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
