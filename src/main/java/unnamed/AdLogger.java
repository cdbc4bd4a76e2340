package unnamed;

/**
 * The log of the ad code, written through Logger; messages without a tag go under "AdLogger".
 */
public class AdLogger {

    public static final String TAG = "AdLogger";

    public static void log(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }
}
