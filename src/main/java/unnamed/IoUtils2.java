/*
 * Static helpers for files and the clipboard: closing streams while only logging failures, copying
 * a file in 8 KB chunks, deleting a folder tree, and finding app folders. appDir and
 * getRemoteCacheDir get the application Context through app() and create the folder when it is
 * missing. copyFile and deleteFile report failure with a false return instead of throwing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closing quietly, copying and deleting files, the app's download and cache folders, and the
 * clipboard.
 */
public class IoUtils2 {

    public static final String REMOTE_CACHE = "remote_cache";

    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        // RuntimeException is caught too, so a failing close inside a caller's finally block
        // cannot replace the caller's own exception.
        try {
            c.close();
        } catch (IOException | RuntimeException e) {
            Logger.debug("IoUtils2", "close failed: " + e);
        }
    }

    public static void close(Closeable c) {
        closeQuietly(c);
    }

    /** Copies the file at from to to; false when it fails. */
    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The finally block still runs after this return, so both streams are closed.
            return true;
        } catch (IOException e) {
            Logger.warn("IoUtils2", "copy failed: " + e);
            return false;
        } finally {
            // Either stream is null if opening failed, and closeQuietly skips null.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Deletes a file or a folder with its content. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, which ends the recursion. Children go first
        // because File.delete fails on a non-empty folder. Their results are ignored, so only the
        // top file's delete decides the return value.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static Context app() {
        return ActivityStack.getInstance().getApplication();
    }

    /** A folder under the app's external files, or its internal files when there is none. */
    public static File appDir(String name) {
        Context app = app();
        File base = null;
        if (app != null) {
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // internal fallback.
            base = app.getExternalFilesDir(null);
            if (base == null) {
                base = app.getFilesDir();
            }
        }
        if (base == null) {
            base = Environment.getDataDirectory();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned folder may still not exist.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDownloadDir() {
        return appDir("download");
    }

    public static File getMediaDownloadDir() {
        return appDir("video_download");
    }

    /** Cache of files fetched from the server for web pages. */
    public static File getRemoteCacheDir() {
        Context app = app();
        // Without an application Context, the folder goes under appDir("cache") instead of the
        // system cache folder.
        File dir = new File(app != null ? app.getCacheDir() : appDir("cache"), REMOTE_CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void deleteRemoteCache() {
        deleteFile(getRemoteCacheDir());
    }

    public static void copyText(Context context, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is the clip's label, not its content.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        copyText(context, text);
    }
}
