package unnamed;

/**
 * Teen mode's state on this device: whether it is on, and the password kept when the user is not
 * signed in (a signed-in user's password is kept by the server).
 */
public class AntiAddictionManager {
    public static final String KEY_OPEN = "anti_addiction_mode_open";
    public static final String KEY_LOCAL_PASSWORD = "anti_addiction_local_password";
    public static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return PreferenceStore.getInstance().getBoolean(KEY_OPEN, false);
    }

    public boolean isOpen() {
        return isEnabled();
    }

    public void setEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean(KEY_OPEN, enabled);
    }

    public String getLocalPassword() {
        return PreferenceStore.getInstance().getString(KEY_LOCAL_PASSWORD, "");
    }

    public void setLocalPassword(String password) {
        PreferenceStore.getInstance().putString(KEY_LOCAL_PASSWORD, password);
    }
}
