package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.video.bean.VideoAdData;
import com.tortemex.news2.advertise.video.bean.VideoAdUnit;
import com.tortemex.news2.bean.ad.AdPauseDataBean;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.video.VideoInfo;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Checks the ad data of a video page before it is shown, and loads the video ads: the ad
 * shown on pause, and the ads played before and after a video.
 */
public class AdBeanValidator {

    public interface PreAdCallback {
        void onFail();

        void onSuccess(LinkedList<VideoInfo> preAdList, LinkedList<VideoInfo> afterAdList);
    }

    /** Whether ads are loaded for a video: ads are on and the video has an id. */
    public static boolean shouldLoadAd(String channelId, String columnId, String pageColumnId, String videoId) {
        return AdConfig.enabled && !TextUtils.isEmpty(videoId);
    }

    public static boolean isValid(String channelId, String columnId, String pageColumnId, String videoId) {
        return shouldLoadAd(channelId, columnId, pageColumnId, videoId);
    }

    /** An ad slot that holds an ad with content. */
    public static boolean isValid(AdPreBackBean bean) {
        return bean != null && bean.getAds() != null && !bean.getAds().isEmpty()
                && bean.getAds().get(0) != null && bean.getAds().get(0).getData() != null;
    }

    public static boolean isValidAd(AdPreBackBean bean) {
        return isValid(bean);
    }

    public static boolean isValidPreBack(AdPreBackBean bean) {
        return isValid(bean);
    }

    public static boolean isValidPauseAd(AdPauseDataBean bean) {
        return bean != null && bean.data != null && !bean.data.isEmpty() && isValid(bean.data.get(0));
    }

    /** Loads the pause ad at url into callback. */
    public void loadPauseAd(String url, LoadCallback<AdPauseDataBean> callback) {
        DataRequest<?, ?, AdPauseDataBean> request = new DataRequest<>(url, callback, AdPauseDataBean.class,
                BeanParsers.adPauseDataParser(), DataRequest.LOAD_NETWORK_FIRST, false);
        IfengNewsApp.getNetworkClient().enqueue(request);
    }

    public void load(String url, LoadCallback<AdPauseDataBean> callback) {
        loadPauseAd(url, callback);
    }

    /**
     * Loads the ads at url (a list of video ad units; pos "pre" plays before the video, any
     * other after it) and hands them to callback on the main thread; onFail when they could not
     * be loaded.
     */
    public static void loadPreAndPostAds(final PreAdCallback callback, String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(url)) {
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
                LinkedList<VideoInfo> pre = new LinkedList<>();
                LinkedList<VideoInfo> after = new LinkedList<>();
                try {
                    List<VideoAdUnit> units = new Gson().fromJson(response.body().string(),
                            new TypeToken<List<VideoAdUnit>>() {
                            }.getType());
                    if (units != null) {
                        for (VideoAdUnit unit : units) {
                            VideoInfo info = toVideoInfo(unit);
                            if (info != null) {
                                ("pre".equals(unit.getData().getPos()) ? pre : after).add(info);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.warn("AdBeanValidator", "pre and post ads: " + e);
                    main.post(callback::onFail);
                    return;
                } finally {
                    response.close();
                }
                main.post(() -> callback.onSuccess(pre, after));
            }
        });
    }

    /** A video ad unit as a video to play, or null without a video url. */
    public static VideoInfo toVideoInfo(VideoAdUnit unit) {
        VideoAdData data = unit == null ? null : unit.getData();
        if (data == null || TextUtils.isEmpty(data.getUrl())) {
            return null;
        }
        VideoInfo info = new VideoInfo();
        info.setId(unit.getAdID());
        info.setUrl(data.getUrl());
        info.setLength(data.getLength());
        info.setType(data.getType());
        info.setAdFrom(data.getPos());
        info.setVideoType("pre".equals(data.getPos()) ? VideoTypeUtil.TYPE_PRE_AD : VideoTypeUtil.TYPE_AFTER_AD);
        if (data.getEventlog() != null) {
            info.setVideoBegins(data.getEventlog().getStart());
            info.setVideoEnds(data.getEventlog().getEnd());
        }
        return info;
    }
}
