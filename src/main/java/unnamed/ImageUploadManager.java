package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uploads the pictures of a comment (ImageUploader's upload, off the main thread) and hands the
 * addresses, in the pictures' order, to the comment's listener on the main thread.
 */
public class ImageUploadManager {

    public static final ImageUploadManager INSTANCE = new ImageUploadManager();

    public final Handler main = new Handler(Looper.getMainLooper());

    public static ImageUploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(String[] localPaths, CommentUploadListener listener) {
        final List<String> files = localPaths == null ? new ArrayList<>() : Arrays.asList(localPaths);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<String> urls = new ArrayList<>();
            String error = ImageUploader.uploadAll(files, urls);
            main.post(() -> {
                if (error == null) {
                    listener.onUploaded(urls.toArray(new String[0]));
                } else {
                    listener.onUploadFailed(error);
                }
            });
        });
    }
}
