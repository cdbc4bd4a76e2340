/*
 * Holds the channel config in two lists, data and additional. Only additional has a setter, so it
 * can be replaced after parsing while data stays as read.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道配置（在线下发或 channel_config.json）
 */
public class ChannelOnlineEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<Channel> data;
    private ArrayList<Channel> additional;

    public ArrayList<Channel> getData() {
        return data;
    }

    public ArrayList<Channel> getAdditional() {
        return additional;
    }

    public void setAdditional(ArrayList<Channel> additional) {
        this.additional = additional;
    }
}
