package unnamed;

import java.io.File;

import okhttp3.Call;

/**
 * One video cached ahead of play (DownloadCacheManager): its address, the file it goes to and the
 * call loading it. getFile() gives the file only once the whole video is in it, so a video still
 * loading is played from its address.
 */
public class DownloadInfo {

    public final String key;
    public final String url;
    public final File target;
    public volatile Call call;
    public volatile boolean completed;
    public volatile boolean cancelled;

    public DownloadInfo(String key, String url, File target) {
        this.key = key;
        this.url = url;
        this.target = target;
    }

    public File getFile() {
        return completed ? target : null;
    }

    public void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }
}
