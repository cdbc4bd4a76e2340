/*
 * Holds one page of the replay list: the total page count and that page's ChannelItemBean rows.
 * Both are read through the PageEntity getters, and no code here sets them.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 凤凰卫视回看列表
 */
public class PhoenixTvReviewListBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private int pageSum;
    private List<ChannelItemBean> data;

    public int getPageSum() {
        return pageSum;
    }

    public List<ChannelItemBean> getData() {
        return data;
    }
}
