/*
 * Reads a whole file as UTF-8 text, turning a null path or any IOException into an empty string,
 * and hands deletion on to IoUtils2.deleteFile.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reading text files and deleting folders.
 */
public class FileUtils {

    /** The file's text, "" when it cannot be read. */
    public static String readText(String path) {
        if (path == null) {
            return "";
        }
        // Declared outside the try so the finally can close it; it stays null when opening the
        // file throws.
        Reader r = null;
        try {
            r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
            return IoUtils.readToString(r);
        } catch (IOException e) {
            return "";
        } finally {
            IoUtils2.closeQuietly(r);
        }
    }

    public static boolean delete(File file) {
        return IoUtils2.deleteFile(file);
    }
}
