package unnamed;

import android.view.MotionEvent;

/**
 * Names of touch actions for the log.
 */
public class MotionEventUtil {

    public static String getActionName(int action) {
        return MotionEvent.actionToString(action);
    }
}
