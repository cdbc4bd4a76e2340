package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Compares an activity class with the activity in front.
 */
public class ActivityClassUtil {

    /** Whether the current activity is of exactly that class. */
    public static boolean isSameClass(Class<?> cls, Context context) {
        Activity current = ActivityStack.getInstance().getCurrentActivity();
        return cls != null && current != null && current.getClass() == cls;
    }
}
