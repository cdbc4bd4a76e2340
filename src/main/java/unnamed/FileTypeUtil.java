package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Checks on picked files.
 */
public final class FileTypeUtil {
    /** The largest picture a comment may carry: 20 MB. */
    public static final long MAX_IMAGE_SIZE = 20L * 1024 * 1024;

    private FileTypeUtil() {
    }

    /** True when the path ends with one of the extensions (without the dot, any case). */
    public static boolean hasExtension(String path, String[] extensions) {
        if (TextUtils.isEmpty(path) || extensions == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (extension != null && lower.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOverSize(String path) {
        return !TextUtils.isEmpty(path) && new File(path).length() > MAX_IMAGE_SIZE;
    }
}
