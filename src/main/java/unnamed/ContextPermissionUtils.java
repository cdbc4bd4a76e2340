package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * Whether a page may act for the user now: the page must still be alive, and the item must be
 * named.
 */
public class ContextPermissionUtils {

    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }

    /** Saving a favorite needs a live page and a key. */
    public static boolean checkPermission(Context context, String key) {
        return isAlive(context) && !TextUtils.isEmpty(key);
    }

    public static boolean checkCollectable(Context context, String docId) {
        return checkPermission(context, docId);
    }

    /** Reward pages are not opened in restricted (teen) mode. */
    public static boolean isAllowed(Context context, String pageType) {
        return isAlive(context) && !DeviceStateUtil.isRestrictedMode();
    }

    public static boolean canOpen(Context context, String ref) {
        return isAllowed(context, ref);
    }
}
