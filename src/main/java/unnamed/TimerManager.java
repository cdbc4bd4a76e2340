package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The timers a web page starts through the JS bridge: each id counts seconds from the value it
 * was started with. A timer that was never started reads 0.
 */
public class TimerManager {

    private static final TimerManager INSTANCE = new TimerManager();

    private final Map<String, long[]> timers = new HashMap<>();

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    /** Starts (or restarts) the timer id at startSeconds. */
    public synchronized void startTimer(String id, long startSeconds) {
        timers.put(id, new long[]{startSeconds, SystemClock.elapsedRealtime()});
    }

    /** The seconds of the timer id now. */
    public synchronized long getTime(String id) {
        long[] timer = timers.get(id);
        if (timer == null) {
            return 0L;
        }
        return timer[0] + (SystemClock.elapsedRealtime() - timer[1]) / 1000L;
    }
}
