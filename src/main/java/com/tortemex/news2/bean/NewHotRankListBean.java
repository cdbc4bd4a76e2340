/*
 * Holds one page of a ranking as a PageEntity: the page sum, an address name and a list of
 * ChannelItemBean items, all returned as stored.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 热榜列表
 */
public class NewHotRankListBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so it reads 0 when absent.
     */
    private int pageSum;
    private String addressName;
    private List<ChannelItemBean> data;

    public int getPageSum() {
        return pageSum;
    }

    public String getAddressName() {
        return addressName;
    }

    public List<ChannelItemBean> getData() {
        return data;
    }
}
