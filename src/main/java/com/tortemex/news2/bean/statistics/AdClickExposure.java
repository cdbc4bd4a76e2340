/*
 * Builds an ad click record. The factory starts an empty map, addDocID and addPosition put "id"
 * and "pos" into it, and start hands the joined text to StatisticUtil.record.
 */
package com.tortemex.news2.bean.statistics;

import com.tortemex.news2.util.StatisticUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A click on an ad for the statistics, queued as a record "adclick#id=..$pos=..#time".
 */
public class AdClickExposure {
    public final Map<String, String> params = new LinkedHashMap<>();

    public static AdClickExposure newAdClickExposure() {
        return new AdClickExposure();
    }

    /**
     * Calling it again replaces the value but keeps the key's first place in the LinkedHashMap.
     */
    public AdClickExposure addDocID(String docId) {
        params.put("id", docId);
        return this;
    }

    public AdClickExposure addPosition(String position) {
        params.put("pos", position);
        return this;
    }

    public void start() {
        StatisticUtil.record("adclick", ActionStatistic.joinParams(params));
    }
}
