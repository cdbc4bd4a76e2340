/*
 * Read-only pair of a title and the ChannelItemBean entries listed under it.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专题的二级页：标题与其下的条目
 */
public class TopicSubject implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private ArrayList<ChannelItemBean> podItems;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list reference rather than a copy, and null if absent.
     */
    public ArrayList<ChannelItemBean> getPodItems() {
        return podItems;
    }
}
