package com.tortemex.news2.bean.new_topic;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * A module of a topic subject: its title, rows, and how many rows show before "more".
 */
public class NewTopicData implements Serializable {
    public static final long serialVersionUID = 8477967172231792057L;
    public String title;
    public int showNum;
    public List<ChannelItemBean> items;

    public String getTitle() {
        return title;
    }

    public int getShowNum() {
        return showNum;
    }

    public List<ChannelItemBean> getItems() {
        return items;
    }
}
