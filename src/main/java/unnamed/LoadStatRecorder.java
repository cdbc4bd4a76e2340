package unnamed;

import android.os.SystemClock;

/**
 * When the article page began loading its document, for the load time it reports.
 */
public class LoadStatRecorder {

    public static volatile long docLoadStartTime;

    public static void recordDocLoadStart() {
        docLoadStartTime = SystemClock.elapsedRealtime();
    }
}
