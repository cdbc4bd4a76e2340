/*
 * Every check here, under whichever name, ends in the synchronized isFastClick(int), so all
 * callers share one last-accepted time; the names without an argument use the 500 ms default.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Drops repeated clicks: a click counts as too fast when it comes within the interval after the
 * last accepted one. Every check shares one timestamp, and only an accepted click moves it.
 */
public class ClickGuard {

    public static final int DEFAULT_INTERVAL = 500;

    /**
     * Milliseconds of elapsedRealtime at the last accepted click; 0 means none yet, so the first
     * click always passes.
     */
    public static long lastClickTime = 0;

    public static synchronized boolean isFastClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // E.g. last 1000, interval 500: a click at 1300 is fast and leaves 1000 stored; one at
        // 1600 passes and stores 1600. A stored time later than now counts as a new click.
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static boolean fastClick() {
        return isFastClick();
    }

    public static boolean shouldBlock() {
        return isFastClick();
    }

    public static boolean isBlocked() {
        return isFastClick();
    }

    public static boolean isRepeatClick() {
        return isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isFastDoubleClick(int intervalMillis) {
        return isFastClick(intervalMillis);
    }

    /**
     * A check with its own interval still moves the shared time that checks with other intervals
     * compare against.
     */
    public static boolean isFastClickWithin(int intervalMillis) {
        return isFastClick(intervalMillis);
    }

    public static boolean isBlockedWithin(int intervalMillis) {
        return isFastClick(intervalMillis);
    }

    public static boolean isDoubleClick(int intervalMillis) {
        return isFastClick(intervalMillis);
    }

    public static boolean isRepeatedClick(int intervalMillis) {
        return isFastClick(intervalMillis);
    }

    public static boolean isTooFrequent(int intervalMillis) {
        return isFastClick(intervalMillis);
    }

    public static boolean isThrottled(int intervalMillis) {
        return isFastClick(intervalMillis);
    }
}
