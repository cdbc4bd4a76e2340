package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * The app's way into Glide: the Glide instance, its disk cache folder, and request managers that
 * follow the life of a context, activity or fragment.
 */
public final class BitmapPool {

    private BitmapPool() {
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
