/*
 * parseIndex returns -1 for every channel id, including null or empty ones.
 */
package unnamed;

import android.text.TextUtils;

public class StringHelper {
    public static int parseIndex(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return -1;
        }

        return -1;
    }
}
