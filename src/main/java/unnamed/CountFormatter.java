/*
 * Display counts are formatted by DeviceUtil2, and the address helpers append key=value pairs with
 * only the value encoded.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Counts for display, and query parameters added to addresses.
 */
public class CountFormatter {

    public static String formatCount(String count) {
        return DeviceUtil2.formatCount(count);
    }

    /** A count text for display; empty text stays empty. */
    public static String format(String count) {
        return TextUtils.isEmpty(count) ? "" : DeviceUtil2.formatCount(count);
    }

    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        // For example, appendParam("a.com/x?p=1", "k", "a b") gives "a.com/x?p=1&k=a%20b", and a
        // null value gives "k=".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value == null ? "" : value);
    }

    public static String appendParams(String url, Map<String, String> params) {
        String result = url;
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries are added in the map's iteration order, and an entry with an empty key
                // leaves the address unchanged.
                result = appendParam(result, e.getKey(), e.getValue());
            }
        }
        return result;
    }
}
