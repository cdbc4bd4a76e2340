package unnamed;

/**
 * Repeated click filter; the guard is ClickGuard's.
 */
public class ClickFilterUtil {

    public static boolean isFastClick() {
        return ClickGuard.isFastClick();
    }
}
