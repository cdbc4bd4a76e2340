package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Day and night mode. The user's choice is stored as the page mode ("night" or "day"), unless
 * the app follows the system setting; the mode in effect is kept in memory once the app sets it.
 */
public class ThemeUtil {

    public static final String KEY_PAGE_MODE = "pageMode";
    public static final String KEY_FOLLOW_SYSTEM = "mode_night_follow_system";

    /** Null until setNightMode runs; reads then fall back to the stored choice. */
    public static Boolean nightMode;

    public static boolean isNightMode() {
        Boolean night = nightMode;
        if (night != null) {
            return night;
        }
        return isFollowSystem() ? isSystemNightMode() : isStoredNight();
    }

    public static boolean isNightTheme() {
        return isNightMode();
    }

    public static boolean getThemeMode() {
        return isNightMode();
    }

    public static boolean isDayMode() {
        return !isNightMode();
    }

    /** Pages that have no night style keep the day look while the app is in day mode. */
    public static boolean shouldForceDayMode() {
        return !isNightMode();
    }

    public static boolean isDayModeForced() {
        return shouldForceDayMode();
    }

    public static boolean isStoredNight() {
        return "night".equalsIgnoreCase(PreferenceStore.getInstance().getString(KEY_PAGE_MODE, "day"));
    }

    public static boolean isFollowSystem() {
        return "follow_system".equals(PreferenceStore.getInstance().getString(KEY_FOLLOW_SYSTEM, "not_follow_system"));
    }

    public static boolean isSystemNightMode() {
        Context app = ActivityStack.getInstance().getApplication();
        if (app == null) {
            return false;
        }
        int mode = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isSystemNight() {
        return isSystemNightMode();
    }

    public static void setNightMode(boolean night) {
        nightMode = night;
    }

    /** Sets the mode in effect and the AppCompat default night mode to match. */
    public static void applyNightMode(boolean night) {
        setNightMode(night);
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Switches between day and night, stores the new page mode and applies it. The source page
     * is logged.
     */
    public static void toggleMode(String fromPage) {
        boolean night = !isNightMode();
        PreferenceStore.getInstance().putString(KEY_PAGE_MODE, night ? "night" : "day");
        applyNightMode(night);
        Logger.debug("ThemeUtil", "switch to " + (night ? "night" : "day") + " from " + fromPage);
    }

    public static void switchMode(String fromPage) {
        toggleMode(fromPage);
    }

    public static void switchNightMode(String fromPage) {
        toggleMode(fromPage);
    }

    public static void onThemeSwitch(String fromPage) {
        toggleMode(fromPage);
    }
}
