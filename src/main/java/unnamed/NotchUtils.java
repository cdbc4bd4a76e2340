package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Display cutouts of the current activity.
 */
public class NotchUtils {

    public static Activity current() {
        return ActivityStack.getInstance().getCurrentActivity();
    }

    public static boolean hasNotch() {
        return ScreenUtil.hasNotch(current());
    }

    public static boolean hasNotch(Context context) {
        return ScreenUtil.hasNotch(context instanceof Activity ? (Activity) context : current());
    }

    /** Whether the page may draw into the cutout area: only when there is one. */
    public static boolean isNotchEnabled(Context context) {
        return hasNotch(context);
    }

    /** The status bar height when there is a cutout, else 0. */
    public static int getNotchHeight(Context context) {
        return hasNotch(context) ? ScreenUtil.getStatusBarHeight(context) : 0;
    }
}
