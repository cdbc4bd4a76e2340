package unnamed;

/**
 * The "next data" device token that some requests carry. It comes from a native device-fingerprint
 * library that this build does not contain, so it is never available and requests go without it.
 */
public final class NextDataHelper {

    private NextDataHelper() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isAvailable() {
        return isEnabled();
    }

    public static String getNextData() {
        return null;
    }

    public static String getData() {
        return getNextData();
    }
}
