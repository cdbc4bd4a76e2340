package unnamed;

import android.widget.ProgressBar;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Sizes and empties the cache folders. A file under two of the given folders counts once.
 */
public class CacheFileUtil {

    /** The bytes of all files under the folders (null folders are skipped). */
    public static long getTotalSize(File... dirs) {
        Set<String> seen = new HashSet<>();
        long total = 0;
        for (File dir : dirs) {
            total += sizeOf(dir, seen);
        }
        return total;
    }

    public static long sizeOf(File file, Set<String> seen) {
        if (file == null || !file.exists() || !seen.add(file.getAbsolutePath())) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child, seen);
            }
        }
        return size;
    }

    /**
     * Deletes what the folders hold (the folders stay), the progress bar showing the share of
     * folders done. Runs off the main thread; the bar is updated on its own.
     */
    public static void deleteFiles(ProgressBar progress, File... dirs) {
        for (int i = 0; i < dirs.length; i++) {
            File[] children = dirs[i] == null ? null : dirs[i].listFiles();
            if (children != null) {
                for (File child : children) {
                    IoUtils2.deleteFile(child);
                }
            }
            if (progress != null) {
                final int percent = (i + 1) * 100 / dirs.length;
                progress.post(() -> progress.setProgress(percent));
            }
        }
    }
}
