package unnamed;

import android.app.Activity;

/**
 * Whether a dialog may be shown on an activity.
 */
public class DialogGuard {

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isBlocked(Activity activity) {
        return isActivityInvalid(activity);
    }
}
