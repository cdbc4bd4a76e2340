package unnamed;

/**
 * Told where a downloaded image was stored, or that the download failed.
 */
public interface ImageLoadCallback {
    void onSuccess(String localPath);

    void onFail();
}
