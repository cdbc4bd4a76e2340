package com.jaltavia.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * A receiver that an activity registers for its own lifetime; it names the broadcasts it wants.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    public abstract IntentFilter getIntentFilter();
}
