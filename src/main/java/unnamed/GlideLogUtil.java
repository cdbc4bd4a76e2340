package unnamed;

/**
 * Logs what is handed to Glide.
 */
public final class GlideLogUtil {

    private GlideLogUtil() {
    }

    public static void log(String tag, Object model) {
        Logger.debug(tag, String.valueOf(model));
    }
}
