package unnamed;

import android.os.Build;
import android.text.TextUtils;

/**
 * Whether this device's model is in a comma separated list of models (case is ignored).
 */
public class ModelChecker {

    public static boolean matches(String models) {
        if (TextUtils.isEmpty(models) || TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }
        for (String model : models.split(",")) {
            if (Build.MODEL.equalsIgnoreCase(model.trim())) {
                return true;
            }
        }
        return false;
    }
}
