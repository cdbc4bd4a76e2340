package unnamed;

/**
 * Loads a native library by its short name ("native-imagetranscoder" for
 * libnative-imagetranscoder.so) from the app's library path.
 */
public class SystemLibraryLoader {

    /**
     * @throws UnsatisfiedLinkError when the library is not on the path
     */
    public static void loadLibrary(String shortName) {
        System.loadLibrary(shortName);
    }
}
