/*
 * Wraps the slide items of a topic page as one list row, with a position string; the constructor
 * sets both once and they are read through the public fields.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;
import java.util.List;

/**
 * The slide row of a topic page.
 */
public class TopicSlideData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = 3578609758794530489L;
    public List<ChannelItemBean> items;
    public String position;

    public TopicSlideData(List<ChannelItemBean> items, String position) {
        this.items = items;
        this.position = position;
    }
}
