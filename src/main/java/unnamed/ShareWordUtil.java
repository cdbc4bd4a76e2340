package unnamed;

import android.text.TextUtils;

/**
 * Share codes (a text the user copies and pastes to open the shared page in the app).
 */
public final class ShareWordUtil {

    private ShareWordUtil() {
    }

    /** A code is usable when it has text other than blanks. */
    public static boolean isValidWordCode(String wordCode) {
        return !TextUtils.isEmpty(wordCode) && !TextUtils.isEmpty(wordCode.trim());
    }
}
