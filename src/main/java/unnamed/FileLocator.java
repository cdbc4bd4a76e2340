package unnamed;

import java.io.File;
import java.io.InputStream;

/**
 * Finds a named file: as a resource on the class path, or on disk.
 */
public class FileLocator {

    /** The class path resource of that name, or null. */
    public static InputStream openStream(String name) {
        if (name == null) {
            return null;
        }
        ClassLoader loader = FileLocator.class.getClassLoader();
        return loader == null ? null : loader.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
    }

    /** The file at that path when it exists, or null. */
    public static File findFile(String name) {
        if (name == null) {
            return null;
        }
        File f = new File(name);
        return f.isFile() ? f : null;
    }
}
