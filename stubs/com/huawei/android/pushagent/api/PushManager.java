// Stand-in for the Huawei push agent's token request: no Huawei push service exists here, so the
// request is answered with no token.
package com.huawei.android.pushagent.api;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    public static void requestToken(Context context) {
    }
}
