package unnamed;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The images inside an article page: where a downloaded image lies, and how the page is told that
 * an image is ready (status 1 and its file url) or must show its default (status 0), through the
 * page's athene.complete(callbackId, status, data).
 */
public final class ImageLoadHelper {

    private ImageLoadHelper() {
    }

    /**
     * Throws for an article without an id, whose images cannot be matched.
     */
    public static void checkDocId(String docId) {
        if (TextUtils.isEmpty(docId)) {
            throw new IllegalArgumentException("document id is empty");
        }
    }

    /**
     * The file of url in Glide's disk cache, or null when it is not there; null on the main
     * thread, where the cache may not be read.
     */
    public static String getCachedPath(String url) {
        if (TextUtils.isEmpty(url) || Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            File file = Glide.with(ImageLoader2.appContext()).downloadOnly().load(url)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true)).submit().get();
            return file == null ? null : file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void showImage(WebView view, String callbackId, String path, boolean isDefault) {
        complete(view, callbackId, 1, "file://" + path);
    }

    public static void showDefaultImage(WebView view, String callbackId, String url, boolean isDefault, String forceLoad) {
        complete(view, callbackId, 0, forceLoad == null ? "" : forceLoad);
    }

    /**
     * Tells the page the result of one image: the default image when isDefault, else the file.
     */
    public static void notifyImageResult(WebView view, String callbackId, String path, boolean isDefault, String docId) {
        if (isDefault || TextUtils.isEmpty(path)) {
            showDefaultImage(view, callbackId, path, true, null);
        } else {
            showImage(view, callbackId, path, false);
        }
    }

    public static void complete(WebView view, String callbackId, int status, String data) {
        if (view == null || TextUtils.isEmpty(callbackId)) {
            return;
        }
        String safe = data.replace("\\", "\\\\").replace("'", "\\'");
        view.loadUrl("javascript:athene.complete('" + callbackId + "'," + status + ",'" + safe + "')");
    }
}
