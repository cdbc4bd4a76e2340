package unnamed;

import android.text.TextUtils;

/**
 * Facts read from image urls.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The url's path without its query and fragment.
     */
    public static String pathOf(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static boolean isWebpUrl(String url) {
        return pathOf(url).toLowerCase().endsWith(".webp");
    }

    /**
     * The file suffix of the url with its dot, such as ".png", or "" when the last path segment
     * has none.
     */
    public static String getImageSuffix(String url) {
        String path = pathOf(url);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * Trims the url and gives a scheme-relative one ("//host/...") the https scheme; null becomes
     * "".
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
