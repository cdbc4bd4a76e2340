/*
 * Extends the download task listener with a nested listener that reports success or failure as one
 * boolean.
 */
package unnamed;

public interface ActionCallbacks extends DownloadTaskListener {
    interface ResultListener {
        void onResult(boolean succ);
    }
}
