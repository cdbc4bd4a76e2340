package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * The title row of a topic module: its title, its place among the modules, its offset in
 * pixels, and the ad shown beside it.
 */
public class TopicModuleTitleData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = 3796270559826811704L;
    public String title;
    public int moduleIndex;
    public float itemTop;
    public ChannelItemBean shoulderAd;

    public String getTitle() {
        return title;
    }

    public float getItemTop() {
        return itemTop;
    }

    public TopicModuleTitleData(String title, int moduleIndex, float itemTop, ChannelItemBean shoulderAd) {
        this.title = title;
        this.moduleIndex = moduleIndex;
        this.itemTop = itemTop;
        this.shoulderAd = shoulderAd;
    }
}
