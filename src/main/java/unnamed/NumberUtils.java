package unnamed;

import android.text.TextUtils;

/**
 * Decimal numbers that arrive as text.
 */
public class NumberUtils {

    /** 0 when the text is empty or not a number. */
    public static double parseDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
