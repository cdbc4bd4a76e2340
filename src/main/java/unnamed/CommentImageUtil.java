package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Readies the pictures picked for a comment for upload.
 */
public final class CommentImageUtil {

    private CommentImageUtil() {
    }

    /** The paths that name readable, non-empty files; an empty list when none does. */
    public static List<String> prepareImages(List<String> paths) {
        List<String> result = new ArrayList<>();
        if (paths == null) {
            return result;
        }
        for (String path : paths) {
            File file = path == null ? null : new File(path);
            if (file != null && file.isFile() && file.canRead() && file.length() > 0) {
                result.add(path);
            }
        }
        return result;
    }
}
