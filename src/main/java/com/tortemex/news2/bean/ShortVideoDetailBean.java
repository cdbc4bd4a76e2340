/*
 * Wraps a single ChannelItemBean with a short video's details, readable through one getter and
 * never set here.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;

public class ShortVideoDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private ChannelItemBean shortVideoInfo;

    public ChannelItemBean getShortVideoInfo() {
        return shortVideoInfo;
    }
}
