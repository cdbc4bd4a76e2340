// Stand-in for the crash-reporting SDK: there is no crash server here, so a caught exception is
// written to the log instead of being uploaded.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {

    private CrashReport() {
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
