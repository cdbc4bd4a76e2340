package unnamed;

import android.content.Context;

/**
 * Night mode check for views and dialogs; the state is ThemeUtil's.
 */
public class DayNightModeHelper {

    public static boolean isNightMode() {
        return ThemeUtil.isNightMode();
    }

    public static boolean isNightMode(Context context) {
        return ThemeUtil.isNightMode();
    }
}
