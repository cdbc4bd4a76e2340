package unnamed;

import android.text.Spannable;

/**
 * The comment composer's name for EmojiUtil.
 */
public final class EmojiSpanUtil {

    private EmojiSpanUtil() {
    }

    public static void replaceEmoji(Spannable text, int size) {
        EmojiUtil.replaceEmoji(text, size);
    }
}
