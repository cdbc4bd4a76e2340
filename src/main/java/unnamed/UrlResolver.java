package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The address a player opens: the media's address with what it is requested with (VideoSource)
 * as query parameters. A local file, or no source, keeps its address.
 */
public class UrlResolver {

    public static String resolve(String url, VideoSource source) {
        if (TextUtils.isEmpty(url) || source == null || TextUtils.isEmpty(source.getDuration())) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme())) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("duration", source.getDuration()).build().toString();
    }
}
