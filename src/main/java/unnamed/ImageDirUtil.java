package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the pictures it takes.
 */
public final class ImageDirUtil {

    private ImageDirUtil() {
    }

    /**
     * The app's folder for camera pictures, made if missing.
     */
    public static File getCameraDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
