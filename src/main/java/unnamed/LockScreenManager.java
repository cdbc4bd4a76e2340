package unnamed;

import android.content.Context;

/**
 * Lock-screen reading: whether news is offered on the lock screen. The lock-screen page itself is
 * not part of this program, so the switch is only kept.
 */
public class LockScreenManager {
    public static final String KEY_ENABLED = "lock_screen_manager_enabled";
    public static volatile LockScreenManager instance;

    public final Context context;

    public LockScreenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockScreenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LockScreenManager.class) {
                if (instance == null) {
                    instance = new LockScreenManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return PreferenceStore.getInstance().getBoolean(KEY_ENABLED, false);
    }

    public void enable() {
        PreferenceStore.getInstance().putBoolean(KEY_ENABLED, true);
    }

    public void disable() {
        PreferenceStore.getInstance().putBoolean(KEY_ENABLED, false);
    }
}
