package unnamed;

import android.os.Environment;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * @desc: 文件压缩打包
 */
public class ZipHelper {
    public final File target;

    public ZipHelper(String path) {
        target = new File(path);
    }

    public final void addToZip(File inputFile, ZipOutputStream zipOut, String rootPath) throws Exception {
        // Top-level entries get no leading separator; a child of directory "logs" becomes
        // "logs/a.txt".
        String name = rootPath + (rootPath.trim().length() == 0 ? "" : File.separator) + inputFile.getName();
        if (inputFile.isDirectory()) {
            // Directories get no entry of their own, so an empty directory is left out of the
            // archive.
            File[] files = inputFile.listFiles();

            int length = files.length;

            for (int index = 0; index < length; ++index) {
                File file = files[index];
                this.addToZip(file, zipOut, name);
            }
        } else {
            DebugLogger.i("ZipTask", "current file " + name + "/" + inputFile.getName() + " size is " + inputFile.length() / 1024L + "KB");
            // files of 10 MB or more are skipped
            if (inputFile.length() >= 10485760L) {
                return;
            }

            // Data is copied in 1 MB chunks; only the count returned by read is written, so the
            // last short chunk is not padded.
            byte[] data = new byte[1048576];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(inputFile), 1048576);
            // The entry has to be opened before any bytes are written and closed before the next
            // one starts.
            zipOut.putNextEntry(new ZipEntry(name));

            int count;
            while ((count = in.read(data)) != -1) {
                zipOut.write(data, 0, count);
            }

            in.close();
            zipOut.flush();
            zipOut.closeEntry();
        }

    }

    public final void zipFiles(Collection<File> inputFiles, File outFile) throws Exception {
        // FileOutputStream truncates an existing file, so each call replaces the previous archive.
        // An empty collection gives an archive with no entries.
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outFile), 1048576));
        Iterator<File> iterator = inputFiles.iterator();

        while (iterator.hasNext()) {
            File file = iterator.next();
            this.addToZip(file, zipOut, "");
        }

        zipOut.close();
    }

    public void zipExternalFiles(List<String> filePaths) throws Exception {
        // Parent directories are created only when the target does not exist yet.
        if (!target.exists()) {
            target.getParentFile().mkdirs();
        }

        List<File> fileToZip = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        Iterator<String> iterator = filePaths.iterator();

        while (iterator.hasNext()) {
            String path = iterator.next();
            // Paths are appended to the storage root as they are, so they must start with a
            // separator, like "/logs/x.txt".
            File f = new File(root + path);
            // Paths that do not exist are dropped without any error.
            if (f.exists()) {
                fileToZip.add(f);
            }
        }

        this.zipFiles(fileToZip, this.target);
    }
}
