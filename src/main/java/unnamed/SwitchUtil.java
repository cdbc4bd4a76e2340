package unnamed;

/**
 * Feature switches; the state is FeatureSwitch's.
 */
public class SwitchUtil {

    public static boolean isOpen(String key) {
        return FeatureSwitch.isEnabled(key);
    }
}
