package unnamed;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * The emoji in a comment's text. The emoji panel inserts them as Unicode characters, which the
 * system font draws; here each run of emoji is sized to the line's emoji size in pixels.
 */
public final class EmojiUtil {

    private EmojiUtil() {
    }

    /**
     * Gives every emoji of text the size (in pixels); other text is left as it is.
     */
    public static void replaceEmoji(Spannable text, int size) {
        if (text == null || size <= 0) {
            return;
        }
        int length = text.length();
        int i = 0;
        while (i < length) {
            int codePoint = Character.codePointAt(text, i);
            if (!isEmoji(codePoint)) {
                i += Character.charCount(codePoint);
                continue;
            }
            int start = i;
            i += Character.charCount(codePoint);
            while (i < length) {
                int next = Character.codePointAt(text, i);
                if (!isEmoji(next) && !isJoiner(next)) {
                    break;
                }
                i += Character.charCount(next);
            }
            text.setSpan(new AbsoluteSizeSpan(size), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A pictograph: the symbols of the emoji blocks (faces, hands, hearts and the like).
     */
    public static boolean isEmoji(int codePoint) {
        return Character.getType(codePoint) == Character.OTHER_SYMBOL
                && (codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF));
    }

    /**
     * What joins or varies an emoji: the variation selector, the zero-width joiner and the skin
     * tones.
     */
    public static boolean isJoiner(int codePoint) {
        return codePoint == 0xFE0F || codePoint == 0x200D || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF);
    }
}
