package unnamed;

import android.os.Build;

import java.util.Locale;

/**
 * Play time texts, and whether playback speed can be set.
 */
public class ActivityUtils {

    /** "mm:ss", or "h:mm:ss" from an hour. */
    public static String formatDuration(int seconds) {
        int s = Math.max(seconds, 0);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** The current time in the same shape as the total, so both line up. */
    public static String formatPlayTime(int current, int total) {
        int c = Math.max(current, 0);
        if (total >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", c / 3600, c % 3600 / 60, c % 60);
        }
        return String.format(Locale.US, "%02d:%02d", c / 60, c % 60);
    }

    /** MediaPlayer speed control needs API 23. */
    public static boolean isSpeedSettingSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
