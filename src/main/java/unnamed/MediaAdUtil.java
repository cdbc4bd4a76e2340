/*
 * Builds the foot ad address from AdConfig.adVideoFoot plus the ad parameters added by
 * UrlUtil.addAdParams. It then fetches the address with the shared HttpClient, parses the JSON
 * body with Gson into a FootAdBean and reports back through FootAdCallback. Every outcome, the
 * missing address included, is posted to the main looper, so the callback never runs on the
 * network thread and never runs inside the loadFootAd call itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortemex.news2.advertise.video.bean.FootAdBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The ad under a video (the foot ad): its address on the ad service (AdConfig.adVideoFoot) and
 * its loading.
 */
public class MediaAdUtil {

    public interface FootAdCallback {
        void onFail();

        void onSuccess(FootAdBean data);
    }

    public static String buildFootAdUrl(String columnId, String videoId, String duration, String query, String pageType) {
        // The short form sends an empty channel id.
        return buildFootAdUrl("", columnId, videoId, duration, query, pageType);
    }

    public static String buildFootAdUrl(String channelId, String columnId, String videoId, String duration, String query,
                                        String pageType) {
        StringBuilder sb = new StringBuilder(UrlUtil.buildUrl(AdConfig.adVideoFoot));
        return UrlUtil.addAdParams(sb, channelId, columnId, videoId, duration, query, pageType).toString();
    }

    /**
     * Loads the foot ad at url and hands it to callback on the main thread; onFail when it could
     * not be loaded or holds no ad.
     */
    public static void loadFootAd(String url, final FootAdCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(url)) {
            // Posted rather than called directly, so an empty address ends the same way as a
            // network failure.
            main.post(callback::onFail);
            return;
        }
        HttpClient.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callback::onFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                FootAdBean bean = null;
                try {
                    if (response.isSuccessful()) {
                        bean = new Gson().fromJson(response.body().string(), FootAdBean.class);
                    }
                } catch (Exception e) {
                    Logger.warn("MediaAdUtil", "foot ad: " + e);
                } finally {
                    // The body is closed whether parsing worked or threw.
                    response.close();
                }
                final FootAdBean result = bean;
                // A non-success status, a parse error and an answer with an empty data list all
                // end in onFail.
                if (result == null || result.data == null || result.data.isEmpty()) {
                    main.post(callback::onFail);
                } else {
                    main.post(() -> callback.onSuccess(result));
                }
            }
        });
    }
}
