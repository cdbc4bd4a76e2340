/*
 * loadAd asks AdUtil whether the ad's files are already cached and, if so, notifies at once;
 * otherwise it fetches each missing file with its own okhttp call. Each call is kept in calls, and
 * a successful response is saved into AdUtil's cache file before readiness is checked again.
 * release drops the listener and cancels every call it still holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortemex.news2.bean.video.VideoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Fetches the files of an animated video ad (AdUtil keeps them) and tells its listener on the
 * main thread once all of them are there. After release nothing more is told.
 */
public class AdPresenter {

    public static final String TAG = "AdPresenter";

    public final VideoInfo videoInfo;
    public AnimResourceListener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<Call> calls = new ArrayList<>();

    public AdPresenter(VideoInfo videoInfo, AnimResourceListener listener) {
        this.videoInfo = videoInfo;
        this.listener = listener;
    }

    public void loadAd() {
        if (videoInfo == null) {
            return;
        }
        if (isReady()) {
            notifyReady();
            return;
        }
        fetch(videoInfo.getFullvideourl());
        // A "videoShake" ad needs only the full video, so its touch gif is never fetched.
        if (!"videoShake".equals(videoInfo.getShowType())) {
            fetch(videoInfo.getTouchgifurl());
        }
    }

    private boolean isReady() {
        return AdUtil.isResourceReady(videoInfo.getShowType(), videoInfo.getFullvideourl(), videoInfo.getTouchgifurl());
    }

    private void fetch(final String url) {
        // Empty urls and files already cached are skipped, so calling loadAd again only fetches
        // what is still missing.
        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(AdUtil.getCachedPath(url))) {
            return;
        }
        Call call = HttpClient.getInstance().getClient().newCall(new okhttp3.Request.Builder().url(url).build());
        // Guarded because release may clear and cancel the list while a fetch is adding to it.
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d(TAG, "fetch failed: " + url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && save(url, response)) {
                        // Readiness is checked again after each saved file, so notifyReady is
                        // posted once the last missing file has landed.
                        if (isReady()) {
                            mainHandler.post(AdPresenter.this::notifyReady);
                        }
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static boolean save(String url, Response response) {
        File target = AdUtil.getCacheFile(url);
        File dir = target.getParentFile();
        // The cache folder is created when missing; if that fails nothing is written.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // Writing to a ".part" file and renaming it only after the whole body is read keeps a
        // partial download from being taken as cached; a failed read deletes it.
        File part = new File(target.getPath() + ".part");
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            part.delete();
            return false;
        }
        return part.renameTo(target);
    }

    private void notifyReady() {
        // After release the listener is null, so a notifyReady already posted to the main thread
        // does nothing.
        if (listener != null) {
            listener.onResourceReady();
        }
    }

    public void release() {
        listener = null;
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }
}
