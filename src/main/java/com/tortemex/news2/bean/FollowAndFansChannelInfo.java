package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注/粉丝列表
 */
public class FollowAndFansChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String remain;
    private ArrayList<FollowItemBean> data;

    public String getRemain() {
        return remain;
    }

    public ArrayList<FollowItemBean> getData() {
        return data;
    }
}
