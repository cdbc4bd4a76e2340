package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads the Douyin marquee ad of a list slot. That ad network is not part of this build, so no
 * ad fills: every load reports its failure on the main thread.
 */
public class DouyinAdLoader {

    public final Context context;

    public DouyinAdLoader(Context context) {
        this.context = context;
    }

    public void loadAd(String pid, DouyinAdListener listener) {
        Logger.debug("DouyinAdLoader", "no ad for " + pid);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onAdLoadFailed);
        }
    }
}
