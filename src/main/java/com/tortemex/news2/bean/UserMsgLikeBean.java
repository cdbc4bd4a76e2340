package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心“赞”列表
 */
public class UserMsgLikeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private UserMsgLikeData data;

    public String getCode() {
        return code;
    }

    public List<UserMsgLikeData.ListBean> getData() {
        return data == null ? null : data.getList();
    }

    public int getPageSum() {
        return data == null ? 0 : data.getPageSum();
    }

    public static class UserMsgLikeData implements Serializable {
        private static final long serialVersionUID = 1L;
        private int pageSum;
        private List<ListBean> list;

        public int getPageSum() {
            return pageSum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;
        }
    }
}
