package unnamed;

import android.content.Context;

/**
 * Whether the app is in use, kept in the preferences so that the push receiver sees it too: the
 * splash screen records the app as open (and clears the unread badge), going to the background
 * records it as closed. While it is open, a push adds nothing to the badge.
 */
public class AppLifecycleStats {

    public static final String KEY_FOREGROUND = "app_in_foreground";
    public static final String KEY_OPEN_TIME = "app_open_time";
    public static final String KEY_BACKGROUND_TIME = "app_background_time";
    public static final String KEY_BADGE = "ifeng_badge_key";

    public static volatile boolean foreground;

    public static void record(Context context) {
        foreground = true;
        SharedPrefs.putBooleanPref(context, KEY_FOREGROUND, true);
        SharedPrefs.putLongPref(context, KEY_OPEN_TIME, System.currentTimeMillis());
        SharedPrefs.putIntPref(context, KEY_BADGE, 0);
    }

    public static void onBackground(Context context) {
        foreground = false;
        SharedPrefs.putBooleanPref(context, KEY_FOREGROUND, false);
        SharedPrefs.putLongPref(context, KEY_BACKGROUND_TIME, System.currentTimeMillis());
    }

    /** Reads the state back from the preferences. */
    public static void refresh(Context context) {
        foreground = SharedPrefs.getBooleanPref(context, KEY_FOREGROUND, false);
    }

    /** The badge after one more push: unchanged at 0 while the app is open. */
    public static int nextBadgeCount(int count) {
        return foreground ? 0 : count + 1;
    }
}
