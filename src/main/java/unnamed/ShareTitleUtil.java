package unnamed;

import android.text.TextUtils;

/**
 * The title a share carries: the share title the server gave, else the item's own title.
 */
public final class ShareTitleUtil {

    private ShareTitleUtil() {
    }

    public static String pickTitle(String shareTitle, String title) {
        return TextUtils.isEmpty(shareTitle) ? title : shareTitle;
    }
}
