package unnamed;

/**
 * Feature switches kept in the preferences under their key; on unless set off.
 */
public class FeatureSwitch {

    public static boolean isEnabled(String key) {
        return key != null && PreferenceStore.getInstance().getBoolean(key, true);
    }
}
