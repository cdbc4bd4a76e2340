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

    /** The answer gives no page count: a page without rows is the last (as is one with the server's remain text). */
    public int getPageSum() {
        return data == null || data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
