/*
 * Builds an ad exposure record. The add methods put "id", "pos", "ch" and "showtype" into a
 * LinkedHashMap in call order, and start sends them joined to StatisticUtil.record as type
 * "adexpo".
 */
package com.tortemex.news2.bean.statistics;

import com.tortemex.news2.util.StatisticUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The exposure of an ad slot for the statistics, queued as a record "adexpo#id=..$pos=..#time".
 */
public class AdExposure {
    public final Map<String, String> params = new LinkedHashMap<>();

    public static AdExposure newAdExposure() {
        return new AdExposure();
    }

    public AdExposure addDocID(String docId) {
        params.put("id", docId);
        return this;
    }

    public AdExposure addPosition(String position) {
        params.put("pos", position);
        return this;
    }

    public AdExposure addChannelStatistic(String channelId) {
        params.put("ch", channelId);
        return this;
    }

    public AdExposure addShowType(String showType) {
        params.put("showtype", showType);
        return this;
    }

    /**
     * joinParams drops keys whose value is null or empty, so unset slots never reach the record.
     */
    public void start() {
        StatisticUtil.record("adexpo", ActionStatistic.joinParams(params));
    }
}
