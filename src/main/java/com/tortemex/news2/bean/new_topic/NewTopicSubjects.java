/*
 * One subject of a topic page: its type and title, whether it is folded, a shoulder ad, and its
 * list of NewTopicData modules.
 */
package com.tortemex.news2.bean.new_topic;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * A subject of a topic: its modules of rows, folded or not.
 */
public class NewTopicSubjects implements Serializable {
    public static final long serialVersionUID = -4298261508726728756L;
    public String type;
    public String title;
    public boolean isFold;
    public ChannelItemBean shoulderAd;
    public List<NewTopicData> data;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the fold flag as stored, which is false when the field was never set.
     */
    public boolean getIsFold() {
        return isFold;
    }

    public ChannelItemBean getShoulderAd() {
        return shoulderAd;
    }

    public List<NewTopicData> getData() {
        return data;
    }
}
