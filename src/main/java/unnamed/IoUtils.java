package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public abstract class IoUtils {

    /**
     * An already-buffered stream is returned as is, so it never gets wrapped twice.
     */
    public static BufferedInputStream toBufferedInputStream(InputStream in) {
        if (in instanceof BufferedInputStream) {
            return (BufferedInputStream) in;
        }

        return new BufferedInputStream(in);
    }

    public static BufferedOutputStream toBufferedOutputStream(OutputStream out) {
        if (out instanceof BufferedOutputStream) {
            return (BufferedOutputStream) out;
        }

        return new BufferedOutputStream(out);
    }

    /**
     * The FileLocator stream is tried first and the found File second. If neither exists, a
     * FileNotFoundException is thrown.
     */
    public static InputStream openInputStream(String file) throws FileNotFoundException {
        InputStream is = FileLocator.openStream(file);
        if (is == null) {
            File f = FileLocator.findFile(file);
            if (f != null) {
                is = new FileInputStream(f);
            }
        }
        if (is == null) {
            throw new FileNotFoundException(file);
        }

        return toBufferedInputStream(is);
    }

    public static OutputStream openOutputStream(File f) throws FileNotFoundException {
        return toBufferedOutputStream(new FileOutputStream(f));
    }

    public static StringBuilder readToBuilder(Reader r) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Reads in 8192-char chunks until read() returns -1. The reader is left open.
        char[] buffer = new char[8192];

        int n = 0;
        while (-1 != (n = r.read(buffer))) {
            builder.append(buffer, 0, n);
        }

        return builder;
    }

    /**
     * The reader is closed even when reading throws.
     */
    public static String readToString(Reader r) throws IOException {
        try {
            return readToBuilder(r).toString();
        } finally {
            closeQuietly(r);
        }
    }

    /**
     * Null is ignored. Exceptions thrown by close are dropped.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }

        try {
            c.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * A null stream or byte array is a no-op. Nothing is flushed here.
     */
    public static void writeBytes(OutputStream out, byte[] bytes) throws IOException {
        if (out == null || bytes == null) {
            return;
        }
        out.write(bytes);
    }

    /**
     * Closes even when the write fails. The stream is flushed before closing, so a flush error is
     * thrown; an error raised while closing is swallowed.
     */
    public static void writeBytesAndClose(OutputStream out, byte[] bytes) throws IOException {
        try {
            writeBytes(out, bytes);
            if (out != null) {
                out.flush();
            }
        } finally {
            closeQuietly(out);
        }
    }

    /** Deletes the file or folder at path, with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** closeQuietly under the name the DAOs use. */
    public static void close(Closeable c) {
        closeQuietly(c);
    }

    /** Where downloads are saved when their caller names no folder. */
    public static File getDefaultDir() {
        return IoUtils2.getDownloadDir();
    }

    /** Where video downloads are saved. */
    public static File getVideoDir() {
        return IoUtils2.getMediaDownloadDir();
    }
}
