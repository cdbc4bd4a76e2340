package unnamed;

import android.text.TextUtils;

/**
 * Search results mark the matched words with &lt;em&gt; tags; these become a red font tag that
 * the result views render as HTML.
 */
public class HighlightUtil {

    public static String highlight(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replace("<em>", "<font color='#F54343'>").replace("</em>", "</font>");
    }
}
