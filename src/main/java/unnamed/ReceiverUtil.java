/*
 * Registers and unregisters a receiver on the app-local broadcast manager for the two follow
 * actions, so broadcasts from other apps never reach it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers a page for the in-app follow broadcasts: "on_follow" and "on_cancel_follow" (with the
 * followed id as "follow_id").
 */
public class ReceiverUtil {

    public static void register(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        // Both actions share one filter, so the receiver has to check the intent's action to tell
        // a follow from an unfollow.
        IntentFilter filter = new IntentFilter();
        filter.addAction("on_follow");
        filter.addAction("on_cancel_follow");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        // Unregistering removes the receiver from every filter it was registered with.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
