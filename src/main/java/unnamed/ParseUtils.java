package unnamed;

/**
 * Integers that arrive as text.
 */
public class ParseUtils {

    public static int parseInt(String text, int fallback) {
        return TimeUtil.parseInt(text, fallback);
    }
}
