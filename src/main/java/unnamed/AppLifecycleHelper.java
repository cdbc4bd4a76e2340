/*
 * Ties both download managers' network listeners to lifecycle calls: shutdown registers them and
 * starts a background resume, while releaseResources unregisters them.
 */
package unnamed;

import android.os.AsyncTask;

import com.tortemex.news2.IfengNewsApp;

public class AppLifecycleHelper {

    public static void initInBackground() {
        // No background pass is started while DownloadTaskManager.restoring is set.
        if (DownloadTaskManager.restoring) {
            return;
        }
        // Cache load, prune and task resume run in that order on the AsyncTask pool, off the
        // caller's thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            DownloadCache cache = new DownloadCache();
            cache.load();
            cache.prune();
            DownloadTaskManager.getInstance().resumeAll(IfengNewsApp.requireInstance());
        });
    }

    public static void releaseResources() {
        DownloadTaskManager.getInstance().unregisterNetworkListener();
        VideoDownloadManager.getInstance().unregisterNetworkReceiver();
    }

    public static void shutdown() {
        DownloadTaskManager.getInstance().registerNetworkListener();
        initInBackground();
        VideoDownloadManager.getInstance().registerNetworkReceiver();
    }
}
