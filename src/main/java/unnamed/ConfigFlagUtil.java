package unnamed;

/**
 * Feature switches; the state is FeatureSwitch's.
 */
public class ConfigFlagUtil {

    public static boolean isEnabled(String key) {
        return FeatureSwitch.isEnabled(key);
    }
}
