package com.tortemex.news2.bean.video;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of videos of a collection: its id and title, and its videos.
 */
public class VideoAnthology implements Serializable {
    public static final long serialVersionUID = -3808947077165288891L;
    public String id;
    public String title;
    public String episodes;
    public ArrayList<ChannelItemBean> gylist;

    public String getId() {
        return id;
    }

    public ArrayList<ChannelItemBean> getGylist() {
        return gylist;
    }
}
