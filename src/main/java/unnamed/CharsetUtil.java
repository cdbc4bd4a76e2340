package unnamed;

import java.util.Map;

/**
 * The charset of an answer, from its Content-Type header.
 */
public class CharsetUtil {
    public static final String DEFAULT_CHARSET = "UTF-8";

    /** The "charset=" of the Content-Type header (any case of the name), else UTF-8. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = null;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_CHARSET;
    }
}
