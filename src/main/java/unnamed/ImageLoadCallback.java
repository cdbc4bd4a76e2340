package unnamed;

/**
 * Told where a downloaded image was stored, or that the download failed. Pages implement it under
 * one of three pairs of names (onSuccess/onFail, onLoaded/onFailed, onLoadSuccess/onLoadError);
 * the loader calls the first pair, which hands on to the others.
 */
public interface ImageLoadCallback {
    default void onSuccess(String localPath) {
        onLoaded(localPath);
    }

    default void onFail() {
        onFailed();
    }

    default void onLoaded(String localPath) {
        onLoadSuccess();
    }

    default void onFailed() {
        onLoadError(null);
    }

    default void onLoadSuccess() {
    }

    default void onLoadError(String error) {
    }
}
