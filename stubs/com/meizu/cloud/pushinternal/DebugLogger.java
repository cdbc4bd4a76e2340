// Stand-in for the Meizu push SDK's logger: writes to the Android log.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public final class DebugLogger {

    private DebugLogger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
