package unnamed;

import android.text.TextUtils;

/**
 * Lenient number parsing for values that arrive as text, and durations such as "01:02:03".
 */
public class TimeUtil {

    /** The integer in the text, or the fallback when it has none. */
    public static int parseInt(String text, int fallback) {
        if (TextUtils.isEmpty(text)) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return fallback;
            }
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseIntOrDefault(String text, int fallback) {
        return parseInt(text, fallback);
    }

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    /**
     * Seconds in "h:mm:ss", "mm:ss" or plain seconds; 0 when unreadable.
     */
    public static int parseSeconds(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String[] parts = text.trim().split(":");
        int total = 0;
        for (String part : parts) {
            int v = parseInt(part, -1);
            if (v < 0) {
                return 0;
            }
            total = total * 60 + v;
        }
        return total;
    }

    public static float toSeconds(String text) {
        return parseSeconds(text);
    }

    public static int parseDuration(String text) {
        return parseSeconds(text);
    }

    /** The duration in seconds, but never below minimum, so it can divide. */
    public static int getDurationSeconds(String text, int minimum) {
        return Math.max(parseSeconds(text), minimum);
    }
}
