package unnamed;

/**
 * Search result texts for display; the match marks are turned into the red font tag.
 */
public class TextFormatUtil {

    public static String format(String text) {
        return HighlightUtil.highlight(text);
    }
}
