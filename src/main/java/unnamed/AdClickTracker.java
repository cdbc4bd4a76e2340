package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.bean.statistics.AdExposure;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports ad exposures and clicks: each is recorded as an ad statistic (the ad id, its slot and
 * channel), and the ad's own monitor addresses (pv, click, deep-link urls) are requested. A slot
 * that had no ad to show is reported by its slot alone. The monitor address of a web page's
 * open and close, with the time the page was up, waits until flush.
 */
public class AdClickTracker {

    private static final List<String> pendingPageUrls = new ArrayList<>();

    // ---- exposures

    public static void reportExposure(String adId, String pid, List<String> pvUrls, String adStartTime) {
        exposure(adId, pid, "", pvUrls);
    }

    public static void reportExposure(String adId, String pid, List<String> pvUrls, Channel channel, String extra) {
        exposure(adId, pid, channelId(channel), pvUrls);
    }

    public static void reportExposure(String adId, String pid, List<String> pvUrls, Channel channel, String extra,
                                      String docId) {
        exposure(adId, pid, channelId(channel), pvUrls);
    }

    public static void reportAdExposure(String adId, String pid, List<String> pvUrls, Channel channel, String extra,
                                        String docId) {
        exposure(adId, pid, channelId(channel), pvUrls);
    }

    public static void trackPv(String adId, String pid, List<String> pvUrls, Channel channel, String showType,
                               String refId) {
        exposure(adId, pid, channelId(channel), pvUrls);
    }

    public static void reportPv(String adId, String pid, List<String> pvUrls, Channel channel, String adType) {
        exposure(adId, pid, channelId(channel), pvUrls);
    }

    public static void track(String adId, String pid, List<String> pvUrls, Channel channel, String showType) {
        exposure(adId, pid, channelId(channel), pvUrls);
    }

    public static void trackExposure(String adId, String pid, List<String> pvUrls, String channelId) {
        exposure(adId, pid, channelId, pvUrls);
    }

    public static void reportCardExposure(String adId, String pid, List<String> pvUrls) {
        exposure(adId, pid, "", pvUrls);
    }

    /** A slot whose ad is missing or in error. */
    public static void track(String pid, Context context, String showType, String channelId) {
        exposure(null, pid, channelId, null);
    }

    public static void reportEmptyExposure(String pid, Context context, String channelId) {
        exposure(null, pid, channelId, null);
    }

    // ---- clicks

    public static void sendClick(String adId, String pid, List<String> clickUrls) {
        click(adId, pid, clickUrls);
    }

    public static void trackClick(String adId, String pid, List<String> clickUrls, String adStartTime) {
        click(adId, pid, clickUrls);
    }

    public static void trackClick(String pid, Context context, String channelId) {
        click(null, pid, null);
    }

    public static void trackClickSlot(String pid, Context context, List<String> clickUrls, String channelId,
                                      String adStartTime) {
        click(null, pid, clickUrls);
    }

    public static void report(String pid, Context context, String adId) {
        click(adId, pid, null);
    }

    /** The deep-link addresses of an ad whose app is being opened. */
    public static void reportDpUrls(List<String> urls) {
        send(urls);
    }

    // ---- web page monitors

    /** Keeps a page monitor address, with how long the page was up, for flush. */
    public static void recordPageTime(String url, long durationMillis) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (pendingPageUrls) {
            pendingPageUrls.add(url + (url.contains("?") ? "&" : "?") + "duration=" + durationMillis);
        }
    }

    public static void flush() {
        List<String> urls;
        synchronized (pendingPageUrls) {
            urls = new ArrayList<>(pendingPageUrls);
            pendingPageUrls.clear();
        }
        send(urls);
    }

    public static void clear() {
        synchronized (pendingPageUrls) {
            pendingPageUrls.clear();
        }
    }

    // ----

    private static void exposure(String adId, String pid, String channelId, List<String> pvUrls) {
        AdExposure exposure = AdExposure.newAdExposure();
        if (!TextUtils.isEmpty(adId)) {
            exposure.addDocID(adId);
        }
        exposure.addPosition(pid == null ? "" : pid).addShowType("ad");
        if (!TextUtils.isEmpty(channelId)) {
            exposure.addChannelStatistic(channelId);
        }
        exposure.start();
        send(pvUrls);
    }

    private static void click(String adId, String pid, List<String> clickUrls) {
        AdClickExposure click = AdClickExposure.newAdClickExposure();
        if (!TextUtils.isEmpty(adId)) {
            click.addDocID(adId);
        }
        click.addPosition(pid == null ? "" : pid).start();
        send(clickUrls);
    }

    /** Requests each http(s) address in the background; answers and failures are dropped. */
    public static void send(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                HttpClient.getInstance().send(url);
            }
        }
    }

    private static String channelId(Channel channel) {
        return channel == null ? "" : channel.getId();
    }
}
