package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The in-app broadcasts between the splash ad page and the main screen: the main screen answers
 * a countdown that is about to end with where the ad should shrink to (ACTION_ANIM_TARGET, with
 * the target's position and size), and learns when that animation has ended.
 */
public class SplashBroadcastHelper {

    public static final String ACTION_ANIM_TARGET = "com.tortemex.news2.splashToMain.anim";
    public static final String ACTION_COUNT_DOWN_ENDING = "com.tortemex.news2.splash.countDownEnding";
    public static final String ACTION_ANIM_END = "com.tortemex.news2.splash.animEnd";

    private static Context appContext;

    public static void register(Activity activity, BroadcastReceiver receiver) {
        if (activity == null || receiver == null) {
            return;
        }
        appContext = activity.getApplicationContext();
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter(ACTION_ANIM_TARGET));
    }

    public static void unregister(Activity activity, BroadcastReceiver receiver) {
        Context context = activity != null ? activity.getApplicationContext() : appContext;
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void notifyCountDownEnding() {
        send(ACTION_COUNT_DOWN_ENDING);
    }

    public static void notifyAnimEnd() {
        send(ACTION_ANIM_END);
    }

    private static void send(String action) {
        if (appContext != null) {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(action));
        }
    }
}
