package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the measured width of a list title for each available width and image side, so that
 * later binds can count the title's lines before it is drawn (TextLayoutHelper).
 */
public class ExposureTracker {
    private static final Map<String, Integer> textWidths = new HashMap<>();

    /** The width saved for these arguments, or 0 while none was measured. */
    public static int getTextWidth(int availableTextWidth, boolean renderLeftImg) {
        Integer width = textWidths.get(availableTextWidth + "_" + renderLeftImg);
        return width == null ? 0 : width;
    }

    public static void saveTextWidth(int measuredWidth, int availableTextWidth, boolean renderLeftImg) {
        textWidths.put(availableTextWidth + "_" + renderLeftImg, measuredWidth);
    }
}
