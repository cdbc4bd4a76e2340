/*
 * Paged like-list response implementing PageEntity: a code plus a UserMsgLikeData that holds
 * pageSum and a list of ListBean entries. The outer getters flatten that nesting and guard against
 * a missing data object, so callers reach the page count and items without touching
 * UserMsgLikeData.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心“赞”列表
 */
public class UserMsgLikeBean implements Serializable, PageEntity {
    private static final long serialVersionUID = 1L;
    private String code;
    private UserMsgLikeData data;

    public String getCode() {
        return code;
    }

    public List<UserMsgLikeData.ListBean> getData() {
        // Null data yields null, not an empty list. When data is present, the inner list comes
        // back as stored and may itself be null.
        return data == null ? null : data.getList();
    }

    public int getPageSum() {
        // Null data yields 0, so an absent payload reads as zero pages. Otherwise this returns the
        // inner pageSum, which is itself 0 if missing.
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

        /**
         * A comment the user liked: who wrote it and what, when, and the article it is on.
         */
        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String comment_id;
            private String uname;
            private String userimg;
            private String comment_contents;
            /**
             * A primitive long that is 0 when missing; this class does not fix the unit.
             */
            private long ctime;
            private String doc_name;
            private Extension link;

            public String getComment_id() {
                return comment_id;
            }

            public String getUname() {
                return uname;
            }

            public String getUserimg() {
                return userimg;
            }

            public String getComment_contents() {
                return comment_contents;
            }

            public long getCtime() {
                return ctime;
            }

            public String getDoc_name() {
                return doc_name;
            }

            public Extension getLink() {
                return link;
            }
        }
    }
}
