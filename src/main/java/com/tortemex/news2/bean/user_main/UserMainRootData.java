package com.tortemex.news2.bean.user_main;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a user's home: who the user is, and the user's feeds.
 */
public class UserMainRootData implements Serializable, PageEntity {
    public static final long serialVersionUID = -2281467620742022128L;
    public List<UserMainFeed> data;
    public UserMainData userMainData;
    public Feeds feeds;

    public List<UserMainFeed> getData() {
        return data;
    }

    /** The answer counts no pages: the list ends with the first page that comes short. */
    @Override
    public int getPageSum() {
        return Integer.MAX_VALUE;
    }

    public UserMainData getUserMainData() {
        return userMainData;
    }

    public Feeds getFeeds() {
        return feeds;
    }

    public static class UserMainData implements Serializable {
        public static final long serialVersionUID = 4444998711563465092L;
        public WeMediaUserInfoBean userInfo;

        public WeMediaUserInfoBean getUserInfo() {
            return userInfo;
        }
    }

    public static class Feeds implements Serializable {
        public static final long serialVersionUID = -8102992872359992488L;
        public int total;
        public List<ChannelItemBean> list;

        public int getTotal() {
            return total;
        }

        public List<ChannelItemBean> getList() {
            return list;
        }
    }
}
