// Stand-in for the Huawei push agent's message switches: no Huawei push service exists here, so
// no message arrives whichever way they are set.
package com.huawei.android.pushagent;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
    }
}
