/*
 * Wraps a TV channel's detail in two levels. data holds the item and the ad data, and the item
 * holds the live program list, the back link and rightId.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.bean.ad.AdDataBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.LiveInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a TV channel: its live programs and where "back" leads, and its ads.
 */
public class PhoenixTvDetailBean implements Serializable {
    public static final long serialVersionUID = 1347876080347689888L;
    public Data data;

    public static class Data implements Serializable {
        public static final long serialVersionUID = -718731328532795302L;
        public Item item;
        public AdDataBean adData;
    }

    public static class Item implements Serializable {
        public static final long serialVersionUID = 9040118328657042014L;
        public List<LiveInfoBean> liveInfo;
        public Extension backurl;
        /**
         * An Integer, so it stays null when no value is set, unlike an int.
         */
        public Integer rightId;
    }
}
