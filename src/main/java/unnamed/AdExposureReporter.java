package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.Channel;

import java.util.List;

/**
 * Reports the exposure of an ad in a list through AdClickTracker: a normal ad with its pv urls,
 * an ad in error by its slot alone.
 */
public class AdExposureReporter {

    public static void reportExposure(String adId, String pid, List<String> pvUrls, Channel channel, String showType) {
        AdClickTracker.reportPv(adId, pid, pvUrls, channel, showType);
    }

    public static void reportErrorAd(String pid, Context context, Channel channel, String showType) {
        AdClickTracker.track(pid, context, showType, channel == null ? "" : channel.getId());
    }
}
