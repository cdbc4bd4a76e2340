/*
 * Holds the permissions each feature asks for as arrays and checks a whole array at once with
 * ContextCompat.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission groups and whether they are granted.
 */
public class PermissionUtil {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Another name for the same array object as STORAGE.
     */
    public static final String[] STORAGE_PERMISSIONS = STORAGE;
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] VOICE = {Manifest.permission.RECORD_AUDIO};

    /** True only when every permission is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context counts as not granted.
        if (context == null) {
            return false;
        }
        // Stops at the first permission that is not granted; an empty list finds none, so it
        // returns true.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
