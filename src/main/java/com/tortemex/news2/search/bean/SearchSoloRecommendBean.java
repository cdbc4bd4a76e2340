/*
 * Carries one exclusive recommendation as Serializable data: the title and thumbnail to show,
 * staticId and pagetype as given, a ChannelStyle and the Extension link. The getters return the
 * public fields unchanged.
 */
package com.tortemex.news2.search.bean;

import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * An exclusive recommendation of the search page.
 */
public class SearchSoloRecommendBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after the class changes.
     */
    public static final long serialVersionUID = 5887534581575429144L;
    public String title;
    public String thumbnail;
    public String staticId;
    public String pagetype;
    public ChannelStyle style;
    public Extension link;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getStaticId() {
        return staticId;
    }

    public String getPagetype() {
        return pagetype;
    }

    public ChannelStyle getStyle() {
        return style;
    }

    public Extension getLink() {
        return link;
    }
}
