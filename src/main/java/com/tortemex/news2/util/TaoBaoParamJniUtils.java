package com.tortemex.news2.util;

import android.os.Build;
import android.os.SystemClock;

/**
 * The two device marks that ad partners use to tell devices apart: the boot mark (when the
 * device last booted, in seconds) and the update mark (when the system was built, in seconds).
 */
public class TaoBaoParamJniUtils {

    public static String getBootMark() {
        long bootMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        return String.valueOf(bootMillis / 1000);
    }

    public static String getUpdateMark() {
        return String.valueOf(Build.TIME / 1000);
    }
}
