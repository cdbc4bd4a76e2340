package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * UrlUtil under the name some callers use, plus extra parameters appended to an address.
 */
public class UrlBuilder extends UrlUtil {

    /** The address with "k=v&k=v" appended after '?' or '&'. */
    public static String addExtraParams(Context context, String url, String params) {
        return TextUtils.isEmpty(url) ? url : join(url, params);
    }
}
