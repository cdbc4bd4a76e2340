package unnamed;

import android.text.TextUtils;

/**
 * Numbers that arrive as text.
 */
public class NumberUtil {

    public static int parseInt(String text) {
        return TimeUtil.parseInt(text, 0);
    }

    /** A reward amount: the number in the text, 0 when there is none. */
    public static int parseReward(String text) {
        return TextUtils.isEmpty(text) ? 0 : TimeUtil.parseInt(text.replaceAll("[^0-9.\\-]", ""), 0);
    }
}
