/*
 * Carries a download task's events to a listener, each event passing through a chain of defaults
 * that hands it on under its other names. A listener that overrides a later name in a chain still
 * hears the event. One that overrides an earlier name cuts off the names after it unless it calls
 * DownloadCallback.super. All methods but onError have empty or forwarding defaults.
 */
package unnamed;

/**
 * Hears a download task's progress on the main thread. DownloadTask calls onDownloading,
 * onPause, onWaiting, onDownloadSuccess, onError and onCancel; a listener overrides those or the
 * other names it knows the same events by (onDownloadUpdate, onProgress, onDownloadPaused, ...),
 * which these defaults hand the events on to.
 */
public interface DownloadCallback {
    default void onDownloadStarted(String id, String url) {
        onStarted(id, url);
    }

    default void onStarted(String id, String url) {
    }

    /**
     * Each progress tick goes down two chains: the one without speed ends at onProgressChanged,
     * the one with speed at onProgress. A listener overriding both hears the tick in each.
     */
    default void onDownloading(String id, String url, String fileName, long completedSize, long totalSize, int percent,
                               long speed) {
        onDownloadUpdate(id, url, fileName, completedSize, totalSize, percent);
        onProgress(id, url, fileName, completedSize, totalSize, percent, speed);
    }

    default void onDownloadUpdate(String id, String url, String fileName, long completedSize, long totalSize, int percent) {
        onProgressUpdated(id, url, fileName, completedSize, totalSize, percent);
    }

    default void onProgressUpdated(String id, String url, String fileName, long completedSize, long totalSize, int percent) {
        onProgressChanged(id, url, fileName, completedSize, totalSize, percent);
    }

    default void onProgressChanged(String id, String url, String fileName, long completedSize, long totalSize, int percent) {
    }

    default void onProgress(String id, String url, String fileName, long completedSize, long totalSize, int percent,
                            long speed) {
    }

    default void onPause(String id, String url, String fileName, long completedSize, long totalSize, int percent) {
        // A paused task moves no bytes, so the speed handed on is 0L. onDownloadPaused is called
        // before onPaused, and both are always called.
        onDownloadPaused(id, url, fileName, completedSize, totalSize, percent, 0L);
        onPaused(id, url, fileName, completedSize, totalSize, percent);
    }

    default void onDownloadPaused(String id, String url, String fileName, long completedSize, long totalSize, int percent,
                                  long speed) {
    }

    default void onPaused(String id, String url, String fileName, long completedSize, long totalSize, int percent) {
    }

    default void onWaiting(String id, String url, String fileName, long completedSize, long totalSize, int percent) {
        onDownloadWaiting(id, url, fileName, completedSize, totalSize, percent);
    }

    default void onDownloadWaiting(String id, String url, String fileName, long completedSize, long totalSize, int percent) {
    }

    default void onDownloadSuccess(String id, String url, String fileName, String finalPath, long totalSize) {
        onFinished(id, url, fileName, finalPath, totalSize);
    }

    default void onFinished(String id, String url, String fileName, String finalPath, long totalSize) {
    }

    /**
     * onError is the only abstract method, so a lambda implements it. Every listener must handle
     * errors, while all other events may be ignored.
     */
    void onError(String id, String url, String fileName);

    /**
     * Only the id and address are known on cancel, so no progress is passed on.
     */
    default void onCancel(String id, String url) {
        onDownloadCancelled(id, url);
    }

    default void onDownloadCancelled(String id, String url) {
    }
}
