package unnamed;

/**
 * Told the percentage of a response body read so far (ProgressResponseBody).
 */
public interface ProgressListener {
    void onProgress(int percent);
}
