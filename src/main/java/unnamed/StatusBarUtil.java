package unnamed;

import android.app.Activity;

/**
 * Status bar setup; see DeviceUtil for the modes.
 */
public class StatusBarUtil {

    public static void setStatusBar(Activity activity, int mode, boolean lightStatusBar) {
        DeviceUtil.setStatusBarMode(activity, mode, lightStatusBar);
    }
}
