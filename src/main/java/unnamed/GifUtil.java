package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.ConfigurationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

/**
 * The GIFs the comment composer offers, from the client configuration (code -> address). Each is
 * kept as a file named by its code in the app's "comment_gif" folder (fetched in the background
 * when the configuration is applied); a comment carries a GIF as its tag "[code]".
 */
public class GifUtil {

    public static final String TAG = "GifUtil";
    public static final Pattern GIF_TAG = Pattern.compile("\\[([^\\[\\]]+)]");
    public static final Map<String, String> gifs = new LinkedHashMap<>();

    public static synchronized void applyCommentConfig(ConfigurationInfo.Comment comment) {
        if (comment == null || comment.getGifs() == null) {
            return;
        }
        gifs.clear();
        gifs.putAll(comment.getGifs());
        final Map<String, String> toFetch = new LinkedHashMap<>(gifs);
        new Thread(() -> {
            for (Map.Entry<String, String> gif : toFetch.entrySet()) {
                fetch(gif.getKey(), gif.getValue());
            }
        }, TAG).start();
    }

    public static void fetch(String code, String url) {
        File file = new File(getGifPath(code));
        if (file.length() > 0 || TextUtils.isEmpty(url) || !(file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
            return;
        }
        try (Response response = HttpClient.getInstance().get(url)) {
            if (response == null || !response.isSuccessful() || response.body() == null) {
                return;
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(file);
        } catch (Exception e) {
            Logger.warn(TAG, "gif " + code + " not fetched: " + e);
        }
    }

    /** The codes of the GIFs offered, in the configuration's order. */
    public static synchronized List<String> getGifs() {
        return new ArrayList<>(gifs.keySet());
    }

    /** The file of the GIF with this code (it may not be fetched yet). */
    public static String getGifPath(String code) {
        return new File(new File(StorageDirs.getInternalDataDir(), "comment_gif"), code + ".gif").getPath();
    }

    /** Where the GIF of the code shows from: its file once fetched, else its address; null when unknown. */
    public static synchronized String getPathByCode(String code) {
        File file = new File(getGifPath(code));
        return file.length() > 0 ? file.getPath() : gifs.get(code);
    }

    public static boolean isGif(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".gif");
    }

    /** The tag a comment carries for the GIF file: "[code]". */
    public static String getGifTag(String path) {
        String name = new File(path).getName();
        return "[" + (name.endsWith(".gif") ? name.substring(0, name.length() - 4) : name) + "]";
    }

    /** The code of the last known GIF tag in the text, "" when it has none. */
    public static synchronized String getGifId(String content) {
        String id = "";
        if (!TextUtils.isEmpty(content)) {
            Matcher matcher = GIF_TAG.matcher(content);
            while (matcher.find()) {
                if (gifs.containsKey(matcher.group(1))) {
                    id = matcher.group(1);
                }
            }
        }
        return id;
    }
}
