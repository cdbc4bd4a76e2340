package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.bean.user_main.UserMainRootData;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 自媒体主页列表页
 */
public class WeMediaPageBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private UserMainRootData data;

    public UserMainRootData getRootData() {
        return data;
    }

    /**
     * The feed items of this page, null without feeds.
     */
    public List<ChannelItemBean> getData() {
        return data == null || data.getFeeds() == null ? null : data.getFeeds().getList();
    }

    /** The number of pages, as the feeds give it; 0 without feeds. */
    public int getPageSum() {
        return data == null || data.getFeeds() == null ? 0 : data.getFeeds().getTotal();
    }
}
