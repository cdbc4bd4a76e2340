/*
 * Holds a response with a string code and a data object that wraps a list of ChannelItemBean one
 * level deeper. Callers go through getData().getList() and must check for null at both levels.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

public class CardNewsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<ChannelItemBean> list;

        public List<ChannelItemBean> getList() {
            return list;
        }
    }
}
