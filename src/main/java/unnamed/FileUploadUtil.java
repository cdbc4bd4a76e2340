package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * What the block upload (BlockUploadTask) needs of a file: its type code for the server, its id
 * (the MD5 of its bytes), the number of blocks and the folder the blocks are written to.
 */
public class FileUploadUtil {

    /** The server's type code of a picture (the upload asks it for width and height). */
    public static final String TYPE_IMAGE = "3";

    /**
     * The server's type code of a file, by its suffix: "3" for a picture. The other codes are the
     * server's and can't be read from the code: other files send none ("").
     */
    public static String getFileType(String name) {
        if (name == null) {
            return "";
        }
        String suffix = name.substring(name.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
        switch (suffix) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return TYPE_IMAGE;
            default:
                return "";
        }
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The file's id: the MD5 of its bytes, lower-case hex. */
    public static String computeFileId(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return FileHelper.bytesToHex(digest.digest());
    }

    /** The number of blocks of at most blockSize bytes the file takes; at least one. */
    public static int calculateBlockCount(File file, long blockSize) {
        long length = file.length();
        return (int) Math.max(1, (length + blockSize - 1) / blockSize);
    }

    /** The folder in the app's cache that the blocks are written to; null when it can't be made. */
    public static File getBlockCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "upload_block");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
