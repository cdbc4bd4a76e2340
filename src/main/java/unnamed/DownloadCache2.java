package unnamed;

import java.io.IOException;

/**
 * The state that a download's chains share: whether the task is cancelled, and its errors.
 */
public interface DownloadCache2 {
    boolean isCancelled();

    void recordError(IOException e);
}
