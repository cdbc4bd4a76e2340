package unnamed;

/**
 * Repeated click filter; the guard is ClickGuard's.
 */
public class ClickUtils {

    public static boolean isFastClick(int intervalMillis) {
        return ClickGuard.isFastClick(intervalMillis);
    }
}
