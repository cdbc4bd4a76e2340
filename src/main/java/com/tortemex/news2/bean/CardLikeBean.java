/*
 * Holds a response with a string code and a flat list of ChannelItemBean, both read-only. data is
 * null when absent.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻卡片“我的点赞”列表
 */
public class CardLikeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private List<ChannelItemBean> data;

    public String getCode() {
        return code;
    }

    public List<ChannelItemBean> getData() {
        return data;
    }
}
