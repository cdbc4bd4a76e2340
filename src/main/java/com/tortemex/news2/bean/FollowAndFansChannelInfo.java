package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注/粉丝列表
 */
public class FollowAndFansChannelInfo implements Serializable, PageEntity {
    private static final long serialVersionUID = 1L;
    private String remain;
    private ArrayList<FollowItemBean> data;

    public String getRemain() {
        return remain;
    }

    public ArrayList<FollowItemBean> getData() {
        return data;
    }

    /** The answer gives no page count: the list asks on until the server's remain text ends it. */
    public int getPageSum() {
        return Integer.MAX_VALUE;
    }
}
