/*
 * Holds one page of the audiobook hot list as a PageEntity. pageSum and data are returned as
 * parsed, and data is null when the response leaves it out.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 听书热榜列表
 */
public class AudioHotRankBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private int pageSum;
    private ArrayList<ChannelItemBean> data;

    public int getPageSum() {
        return pageSum;
    }

    public ArrayList<ChannelItemBean> getData() {
        return data;
    }
}
