package unnamed;

import java.util.Calendar;

/**
 * Teen mode's curfew (22:00 to 6:00): whether the password has unlocked the app for the current
 * curfew night.
 */
public class AntiAddictionStatus {
    public static volatile boolean unlocked;

    public static void setUnlocked(boolean isUnlocked) {
        unlocked = isUnlocked;
    }

    public static boolean isCurfewTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 6;
    }

    /** Outside curfew hours an unlock ends, so the next curfew asks for the password again. */
    public static void refreshStatus() {
        if (!isCurfewTime()) {
            unlocked = false;
        }
    }
}
