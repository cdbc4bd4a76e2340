/*
 * Treats an activity as gone when it is null, finishing, or already destroyed.
 */
package unnamed;

import android.app.Activity;

/**
 * Activity life state.
 */
public class ActivityStateUtils {

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
