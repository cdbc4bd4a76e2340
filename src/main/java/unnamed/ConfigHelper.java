package unnamed;

import android.text.TextUtils;

/**
 * Reads an on/off switch of the remote configuration: on when set and neither "0" nor "false".
 */
public class ConfigHelper {

    public static boolean isEnabled(String flag) {
        return !TextUtils.isEmpty(flag) && !"0".equals(flag.trim()) && !"false".equalsIgnoreCase(flag.trim());
    }
}
