package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.util.StatisticUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page view for the statistics, taken from a {@link PageStatisticBean}. {@link Builder#start()}
 * queues it as a record "page#id=..$type=..$ref=..#time" and makes its page the current one.
 */
public abstract class PageStatistic {
    public PageStatisticBean bean;

    /**
     * Every statistic is a {@link Builder}, so the add method hands back the builder itself.
     */
    public static Builder newPageStatistic() {
        return new Builder();
    }

    /**
     * The bean a page hands on to the pages it opens: a copy of the one it was opened with, or an
     * empty one when it got none.
     */
    public static PageStatisticBean buildPageBean(PageStatisticBean intentBean) {
        return intentBean == null ? new PageStatisticBean() : intentBean.clone();
    }

    public Builder addPageStatisticBean(PageStatisticBean bean) {
        this.bean = bean;
        return (Builder) this;
    }

    public String getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", bean.getId());
        params.put("type", bean.getType());
        params.put("ref", bean.getRef());
        params.put("tag", bean.getTag());
        params.put("rnum", bean.getRnum());
        params.put("src", bean.getSrc());
        params.put("sw", bean.getSw());
        params.put("simid", bean.getSimid());
        params.put("rtoken", bean.getRecomToken());
        params.put("reftype", bean.getReftype());
        params.put("showtype", bean.getShowtype());
        params.put("payload", bean.getPayload());
        params.put("ptype", bean.getPtype());
        params.put("atype", bean.getAtype());
        params.put("ztag", bean.getZtag());
        params.put("h5", bean.getH5Json());
        return ActionStatistic.joinParams(params);
    }

    /**
     * A page without an id is not recorded.
     */
    public void runStatistics() {
        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            return;
        }
        StatisticUtil.record("page", getParams());
        StatisticUtil.currentPageId = bean.getId();
        StatisticUtil.currentPageType = bean.getType();
    }

    public void start() {
        runStatistics();
    }

    public static class Builder extends PageStatistic {
        public PageStatistic builder() {
            return this;
        }
    }
}
