package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Whether an activity class is the top of the stack.
 */
public class ActivityStackUtil {

    public static boolean isTopActivity(Class<?> cls, Context context) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return cls != null && top != null && top.getClass() == cls;
    }
}
