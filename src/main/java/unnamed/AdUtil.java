package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import java.io.File;

/**
 * The files of animated ads, kept in the app's cache under "ad_anim", one file per address.
 */
public class AdUtil {

    public static File getCacheDir() {
        return new File(IfengNewsApp.requireInstance().getCacheDir(), "ad_anim");
    }

    /** The file an address is kept in. */
    public static File getCacheFile(String url) {
        return new File(getCacheDir(), Md5Util.md5(url));
    }

    /** The path of the kept file of url, or "" when it is not kept. */
    public static String getCachedPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = getCacheFile(url);
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : "";
    }

    /**
     * Whether an animated ad can play: its full-screen video is kept, and so is its touch image
     * unless it is a shake ad (which draws its own).
     */
    public static boolean isResourceReady(String showType, String fullVideoUrl, String touchGifUrl) {
        if (!TextUtils.isEmpty(fullVideoUrl) && TextUtils.isEmpty(getCachedPath(fullVideoUrl))) {
            return false;
        }
        return "videoShake".equals(showType) || TextUtils.isEmpty(touchGifUrl)
                || !TextUtils.isEmpty(getCachedPath(touchGifUrl));
    }
}
