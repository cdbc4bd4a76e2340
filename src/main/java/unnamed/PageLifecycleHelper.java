package unnamed;

import android.app.Activity;

/**
 * Tells a page whether the app is still in the foreground when the page stops.
 */
public class PageLifecycleHelper {

    public final Activity activity;

    public PageLifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isForeground() {
        return DeviceUtil2.isForeground(activity);
    }
}
