package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.util.StatisticUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One user action for the statistics: its type (a StatisticRecordAction name) and the values that
 * go with it. Filled in through {@link #newActionStatistic()}; {@link #runStatistics()} queues it as a
 * record "type#id=..$pty=..#time" through {@link StatisticUtil#record(String, String)}.
 */
public abstract class ActionStatistic {
    public String type;
    public final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Every statistic is a {@link Builder}, so the add methods hand back the builder itself.
     */
    public static Builder newActionStatistic() {
        return new Builder();
    }

    /**
     * Joins the non-empty values as "key=value" with '$' between them, in the order they were added.
     */
    public static String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('$');
            }
            sb.append(entry.getKey()).append('=').append(StatisticUtil.processValue(entry.getValue()));
        }
        return sb.toString();
    }

    public Builder add(String key, String value) {
        params.put(key, value);
        return (Builder) this;
    }

    public Builder addType(StatisticUtil.StatisticRecordAction type) {
        this.type = type == null ? null : type.toString();
        return (Builder) this;
    }

    public Builder addType(String type) {
        this.type = type;
        return (Builder) this;
    }

    public Builder addTypeStr(String type) {
        return addType(type);
    }

    public Builder addId(String id) {
        return add("id", id);
    }

    public Builder addPty(String pty) {
        return add("pty", pty);
    }

    public Builder addCh(String ch) {
        return add("ch", ch);
    }

    public Builder addYn(String yn) {
        return add("yn", yn);
    }

    public Builder addRef(String ref) {
        return add("ref", ref);
    }

    public Builder addSrc(String src) {
        return add("src", src);
    }

    public Builder addSw(String sw) {
        return add("sw", sw);
    }

    public Builder addTag(String tag) {
        return add("tag", tag);
    }

    public Builder addRecomToken(String recomToken) {
        return add("rtoken", recomToken);
    }

    public Builder addSimId(String simId) {
        return add("simid", simId);
    }

    public Builder addReason(String reason) {
        return add("reason", reason);
    }

    public Builder addLocat(String locat) {
        return add("locat", locat);
    }

    public Builder addRfnum(int rfnum) {
        return add("rfnum", String.valueOf(rfnum));
    }

    public String getParams() {
        return joinParams(params);
    }

    /**
     * An action without a type is not recorded.
     */
    public void runStatistics() {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        StatisticUtil.record(type, getParams());
    }

    public void start() {
        runStatistics();
    }

    public static class Builder extends ActionStatistic {
        public ActionStatistic builder() {
            return this;
        }
    }
}
