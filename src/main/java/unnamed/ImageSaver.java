package unnamed;

/**
 * Saves an image from its url into the phone's gallery.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    public static void save(String url, ImageSaveListener listener) {
        new ImageSaveTask(ActivityStack.getInstance().getApplication(), listener, url).execute(url);
    }

    /**
     * Told where a saved image went, or why saving failed. Pages write the success under either
     * name.
     */
    public interface ImageSaveListener {
        default void onSaveSuccess(String path) {
            onSaveResult(path);
        }

        default void onSaveResult(String path) {
        }

        void onFail(String message);
    }

    /**
     * The same listener under the name the gallery page uses.
     */
    public interface SaveCallback extends ImageSaveListener {
    }
}
