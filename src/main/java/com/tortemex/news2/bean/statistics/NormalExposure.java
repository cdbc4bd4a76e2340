package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.util.StatisticUtil;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The exposure of one list item for the statistics, queued as a record "expo#id=..$pos=..#time".
 * By default an item is recorded once per process: its document id (with its position when
 * {@link #needPosition(boolean)} is set, and with the unique tag) keys the exposures already made.
 */
public class NormalExposure {
    public static final Set<String> recordedKeys = new HashSet<>();

    public final Map<String, String> params = new LinkedHashMap<>();
    public boolean filterDuplicate = true;
    public boolean withPosition;
    public String uniqueTag;

    public static NormalExposure newNormalExposure() {
        return new NormalExposure();
    }

    public NormalExposure addDocID(String docId) {
        params.put("id", docId);
        return this;
    }

    public NormalExposure addPosition(String position) {
        params.put("pos", position);
        return this;
    }

    public NormalExposure addChannelStatistic(String channelId) {
        params.put("ch", channelId);
        return this;
    }

    public NormalExposure addEditorType(String reftype) {
        params.put("reftype", reftype);
        return this;
    }

    public NormalExposure addRecomToken(String recomToken) {
        params.put("rtoken", recomToken);
        return this;
    }

    public NormalExposure addSimid(String simId) {
        params.put("simid", simId);
        return this;
    }

    public NormalExposure addPayload(String payload) {
        params.put("payload", payload);
        return this;
    }

    public NormalExposure addPagetype(String pageType) {
        params.put("ptype", pageType);
        return this;
    }

    public NormalExposure addShowtype(String showType) {
        params.put("showtype", showType);
        return this;
    }

    public NormalExposure addSrc(String src) {
        params.put("src", src);
        return this;
    }

    public NormalExposure addUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
        return this;
    }

    public NormalExposure needFilterDuplicate(boolean filterDuplicate) {
        this.filterDuplicate = filterDuplicate;
        return this;
    }

    public NormalExposure needPosition(boolean withPosition) {
        this.withPosition = withPosition;
        return this;
    }

    public String getKey() {
        String key = params.get("id");
        if (withPosition) {
            key += "_" + params.get("pos");
        }
        return TextUtils.isEmpty(uniqueTag) ? key : key + "_" + uniqueTag;
    }

    /**
     * An item without a document id is not recorded, nor one already recorded while filtering.
     */
    public void start() {
        if (TextUtils.isEmpty(params.get("id"))) {
            return;
        }
        if (filterDuplicate) {
            synchronized (recordedKeys) {
                if (!recordedKeys.add(getKey())) {
                    return;
                }
            }
        }
        StatisticUtil.record("expo", ActionStatistic.joinParams(params));
    }
}
