/*
 * Parses text as a float after trimming spaces; null, empty or unparsable text gives the fallback
 * instead.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Float values that arrive as text.
 */
public class NumberParser {

    public static float parseFloat(String text, float fallback) {
        if (TextUtils.isEmpty(text)) {
            return fallback;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
