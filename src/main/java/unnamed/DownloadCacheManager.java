package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The short-video pager's cache of the videos ahead: each one is loaded, in the background, into
 * the cache folder "short_video" under its key (the MD5 of its address), so that the pager plays it
 * from the file once it is there. A load that fails leaves no task, so the video is asked for again
 * next time. The pager cancels the loads and clears the cache when it closes.
 */
public class DownloadCacheManager {

    public static final String TAG = "DownloadCacheManager";
    public static final String TEMP_SUFFIX = ".tmp";

    public static final DownloadCacheManager INSTANCE = new DownloadCacheManager();

    /** The videos asked for, by key. */
    public final Map<String, DownloadInfo> taskMap = new ConcurrentHashMap<>();
    /** The address of each key handed out. */
    public final Map<String, String> urls = new ConcurrentHashMap<>();

    public static DownloadCacheManager getInstance() {
        return INSTANCE;
    }

    public File getCacheDir() {
        return new File(StorageUtil.getCacheDir(), "short_video");
    }

    /** The key of the video at url ("" for none). */
    public String getCacheKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String key = Md5Util.md5(url);
        urls.put(key, url);
        return key;
    }

    public Map<String, DownloadInfo> getTaskMap() {
        return taskMap;
    }

    /** Starts loading the video of the key, unless it is loading or loaded already. */
    public void addTask(String key) {
        String url = key == null ? null : urls.get(key);
        if (TextUtils.isEmpty(url) || taskMap.containsKey(key)) {
            return;
        }
        File dir = getCacheDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.warn(TAG, "no cache folder " + dir);
            return;
        }
        final DownloadInfo info = new DownloadInfo(key, url, new File(dir, key + ".mp4"));
        taskMap.put(key, info);
        Call call;
        try {
            call = HttpClient.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            Logger.warn(TAG, "not an address: " + url);
            taskMap.remove(key);
            return;
        }
        info.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(info, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        fail(info, "status " + response.code());
                        return;
                    }
                    save(info, response.body().byteStream());
                } catch (IOException e) {
                    fail(info, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Writes the video into a temporary file and, when all of it came, moves it to its place. */
    public void save(DownloadInfo info, InputStream in) throws IOException {
        File temp = new File(info.target.getPath() + TEMP_SUFFIX);
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (info.cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
            }
        } finally {
            IoUtils2.closeQuietly(out);
        }
        if (info.cancelled || !temp.renameTo(info.target)) {
            temp.delete();
            throw new IOException("not kept: " + info.url);
        }
        info.completed = true;
    }

    public void fail(DownloadInfo info, String why) {
        Logger.warn(TAG, info.url + ": " + why);
        new File(info.target.getPath() + TEMP_SUFFIX).delete();
        taskMap.remove(info.key, info);
    }

    /** Asks for the count videos after the one at current (items are the pager's rows). */
    public void preload(int current, List<?> items, int count) {
        if (items == null) {
            return;
        }
        for (int i = Math.max(current + 1, 0); i <= current + count && i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ChannelItemBean) {
                String url = VideoTypeUtil.createVideoInfo((ChannelItemBean) item).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    addTask(getCacheKey(url));
                }
            }
        }
    }

    public void cancelAll() {
        for (DownloadInfo info : taskMap.values()) {
            info.cancel();
        }
    }

    /** Forgets the videos and deletes their files. */
    public void clear() {
        taskMap.clear();
        urls.clear();
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
