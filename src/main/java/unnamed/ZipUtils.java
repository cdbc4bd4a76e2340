/*
 * Unpacks a zip archive into a folder one entry at a time, creating folders as needed. Any entry
 * whose resolved path falls outside the target folder is skipped.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives.
 */
public class ZipUtils {

    /**
     * Unpacks the archive into the folder; entries that would land outside it are skipped.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        // The trailing separator stops a sibling folder such as dest2 from passing the prefix test
        // meant for dest.
        String root = dest.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve ".." parts, so an entry named ../x, which would land
                // beside the folder, fails this test and is skipped.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, and the next getNextEntry
                    // call moves on to the following entry.
                    while ((n = zis.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
