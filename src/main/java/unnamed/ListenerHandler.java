/*
 * Adds and removes download task listeners; both arguments must not be null.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ListenerHandler {
    void addListener(@NonNull DownloadTaskListener listener);
    void removeListener(@NonNull DownloadTaskListener listener);
}
