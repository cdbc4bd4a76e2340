/*
 * Holds one hot search word as Serializable data: the title shown, the Extension it links to and a
 * ChannelStyle, kept in public fields and read through plain getters.
 */
package com.tortemex.news2.search.bean;

import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * A hot word and where it leads.
 */
public class SearchHotBean implements Serializable {
    public static final long serialVersionUID = -7618368069150318773L;
    public String title;
    public Extension link;
    public ChannelStyle style;

    public String getTitle() {
        return title;
    }

    public Extension getLink() {
        return link;
    }

    public ChannelStyle getStyle() {
        return style;
    }
}
