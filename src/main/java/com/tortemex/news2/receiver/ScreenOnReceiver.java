/*
 * On screen-on, records the current time as entryTime for ScreenOffReceiver to measure from, and
 * clears the exposure-duration cache. If this app's task is on top, the application is first
 * marked not alive. isAppOnTop relies on ActivityManager.getRunningTasks(1), which Android has
 * restricted for third-party callers since version 5.0.
 */
package com.tortemex.news2.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.jaltavia.app.BaseBroadcastReceiver;

import java.util.List;

import unnamed.ExposureTimeTracker;

public class ScreenOnReceiver extends BaseBroadcastReceiver {
    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.setPriority(Integer.MAX_VALUE);
        return intentFilter;
    }


    @Deprecated
    public final boolean isAppOnTop(Context context) {
        if(context == null){
            return false;
        }

        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // An exception from getRunningTasks leaves taskInfos null, and the method returns false.
        List<ActivityManager.RunningTaskInfo> taskInfos = null;
        try {
            taskInfos = activityManager.getRunningTasks(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != taskInfos && !taskInfos.isEmpty()) {
            // Only the topmost task is checked; the result is true only when its top activity
            // belongs to this package.
            ComponentName componentName = taskInfos.get(0).topActivity;
            if (null != componentName && !TextUtils.isEmpty(componentName.getPackageName())) {
                if (componentName.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isAppOnTop(context)){
            IfengNewsApp.requireInstance().setAlive(false);
        }
        // Written on every screen-on whatever the foreground check found, replacing any earlier
        // entry time.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("entryTime",System.currentTimeMillis()).commit();
        ExposureTimeTracker.clearDurationCache();

    }
}
