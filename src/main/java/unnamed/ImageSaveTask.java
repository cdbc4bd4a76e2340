/*
 * Runs the save off the main thread. doInBackground fetches the file through Glide, inserts it
 * into the gallery and returns the entry string, or null with the reason kept in error.
 * onPostExecute then reports to the listener on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Downloads an image through Glide's cache and puts it into the gallery, then tells the listener
 * the gallery entry or the failure.
 */
public class ImageSaveTask extends AsyncTask<String, Void, String> {

    public final Context context;
    public final ImageSaver.ImageSaveListener listener;
    public final String url;
    public String error;

    public ImageSaveTask(Context context, ImageSaver.ImageSaveListener listener, String url) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... urls) {
        // The url handed to execute wins; the constructor's url is used only when execute got
        // none.
        String source = urls.length > 0 ? urls[0] : url;
        try {
            // get() blocks this background thread until Glide has the file or fails; a failure
            // lands in the catch below.
            File file = Glide.with(context).downloadOnly().load(source).submit().get();
            String name = "IMG_" + System.currentTimeMillis();
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
        } catch (Exception e) {
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String savedUri) {
        if (listener == null) {
            return;
        }
        if (savedUri != null) {
            listener.onSaveSuccess(savedUri);
        } else {
            // An exception with no message leaves error null, so a fixed text is reported instead.
            listener.onFail(error == null ? "save failed" : error);
        }
    }
}
