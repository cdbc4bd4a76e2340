package com.tortemex.news2.util.list_ads;

import com.tortemex.news2.bean.Channel;

import unnamed.AdConfig;
import unnamed.AdRequestManager;
import unnamed.UrlUtil;

/**
 * The ads of channel lists: the address of an ad slot on the ad slot service, and the channel
 * the ads are now requested for.
 */
public class ChannelListAdsUtils {

    /** The ad slot service's address for the slot adId (its "adids"), with the common params. */
    public static String buildAdSlotUrl(String adId) {
        return UrlUtil.buildUrl(AdConfig.clientAdvUrl + "adids=" + adId);
    }

    public static void onChannelChanged(Channel channel) {
        if (channel != null) {
            AdRequestManager.getInstance().setChannelId(channel.getId());
        }
    }
}
