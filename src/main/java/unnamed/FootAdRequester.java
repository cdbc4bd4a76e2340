package unnamed;

import com.tortemex.news2.advertise.video.bean.FootAdBean;

/**
 * The foot ad of a live programme, by its name rather than its column; loaded as MediaAdUtil
 * loads it.
 */
public class FootAdRequester {

    public interface Callback {
        void onLoaded(FootAdBean response);

        void onFailed();
    }

    /** The foot ad's address for a programme (name) of duration seconds. */
    public static String buildParams(String channelId, String name, String duration, String query, String pageType) {
        return MediaAdUtil.buildFootAdUrl(channelId, "", name, duration, query, pageType);
    }

    public static void request(String url, final Callback callback) {
        MediaAdUtil.loadFootAd(url, new MediaAdUtil.FootAdCallback() {
            @Override
            public void onFail() {
                callback.onFailed();
            }

            @Override
            public void onSuccess(FootAdBean data) {
                callback.onLoaded(data);
            }
        });
    }
}
