package unnamed;

import android.text.TextUtils;

/**
 * Reads what a comment's text carries besides words.
 */
public final class CommentTextUtil {

    private CommentTextUtil() {
    }

    /** The address of the GIF whose tag the comment's text carries (GifUtil), "" when none. */
    public static String extractImageUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String gifId = GifUtil.getGifId(content);
        if (TextUtils.isEmpty(gifId)) {
            return "";
        }
        String url = GifUtil.getPathByCode(gifId);
        return url == null ? "" : url;
    }
}
