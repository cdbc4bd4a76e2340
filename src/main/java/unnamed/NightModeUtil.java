package unnamed;

/**
 * Night mode check; the state is ThemeUtil's.
 */
public class NightModeUtil {

    public static boolean isNightMode() {
        return ThemeUtil.isNightMode();
    }
}
