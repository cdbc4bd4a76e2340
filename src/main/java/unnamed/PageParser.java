package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The page number of a list address.
 */
public class PageParser {
    /** The "page" parameter of the address; 1 when it has none or it is not a number. */
    public static int parsePage(String url) {
        if (TextUtils.isEmpty(url)) {
            return 1;
        }
        try {
            String page = Uri.parse(url).getQueryParameter("page");
            return TextUtils.isEmpty(page) ? 1 : Integer.parseInt(page.trim());
        } catch (Exception e) {
            return 1;
        }
    }
}
