package unnamed;

import android.os.SystemClock;

/**
 * The clock of one app start: started first thing in the application's onCreate.
 */
public class LaunchTimer {

    public static volatile long startTime;

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Milliseconds since start, 0 when it was never started. */
    public static long elapsed() {
        return startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
    }
}
