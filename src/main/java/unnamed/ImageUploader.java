package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortemex.news2.bean.UploadMessage;
import com.tortemex.news2.util.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uploads pictures (avatar, comment and feedback photos) one by one to the picture upload address
 * (UploadManager's multipart post) and reports on the main thread: onSuccess with the address of the
 * first picture, or onFail when one of them is not taken.
 */
public class ImageUploader {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The answer of one upload. Callers implement either name pair: onFail/onSuccess hand on to
     * onUploadFailed/onUploadSuccess.
     */
    public interface ImageUploadCallback {
        default void onFail(int code, String errorMsg) {
            onUploadFailed(code, errorMsg);
        }

        default void onSuccess(String imageUrl) {
            onUploadSuccess(imageUrl);
        }

        default void onUploadFailed(int code, String errorMsg) {
        }

        default void onUploadSuccess(String imageUrl) {
        }
    }

    public static void upload(Context context, List<String> paths, ImageUploadCallback callback) {
        final List<String> files = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<String> urls = new ArrayList<>();
            String error = uploadAll(files, urls);
            if (callback != null) {
                MAIN.post(() -> {
                    if (error == null && !urls.isEmpty()) {
                        callback.onSuccess(urls.get(0));
                    } else {
                        callback.onFail(-1, error == null ? "no picture" : error);
                    }
                });
            }
        });
    }

    /** Uploads the files in order into urls; null when all went up (or there were none), else why one did not. */
    public static String uploadAll(List<String> files, List<String> urls) {
        for (String path : files) {
            try {
                UploadMessage answer = UploadManager.postMultipart(new HashMap<String, String>(), ParseUtil.uploadMessageGsonParser(),
                        UploadManager.resolveUploadUrl(path), path, "file", null, null, null);
                String url = answer == null ? null : !TextUtils.isEmpty(answer.getUrl()) ? answer.getUrl() : answer.getFileUrl();
                if (answer == null || !TextUtils.isEmpty(answer.getErr()) || TextUtils.isEmpty(url)) {
                    return answer == null || TextUtils.isEmpty(answer.getErr()) ? "no address for " + path : answer.getErr();
                }
                urls.add(url);
            } catch (Exception e) {
                Logger.warn("ImageUploader", path + ": " + e);
                return String.valueOf(e.getMessage());
            }
        }
        return null;
    }
}
