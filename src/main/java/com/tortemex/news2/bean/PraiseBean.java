/*
 * Wraps one page of the users who liked a comment, along with the comment's own details, under a
 * single data object. getPageSum and getData both read through that object. When it is absent they
 * fall back to 0 and null, so a missing body does not raise a NullPointerException. The nested
 * DataBean keeps the comment text, its pictures, the article it belongs to and the like counts.
 * Each VotersBean is one liking user.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentImgBean;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PraiseBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    /**
     * Unlike getData, this returns the whole body, comment details included, and it may be null.
     */
    public DataBean getDataBean() {
        return data;
    }

    /**
     * A missing body reports 0 pages instead of throwing.
     */
    public int getPageSum() {
        return data == null ? 0 : data.getPageSum();
    }

    /** The users who liked the comment on this page: the list's rows. */
    public List<DataBean.VotersBean> getData() {
        // When data is missing this returns null, not an empty list, so callers must check for it.
        return data == null ? null : data.getVoters();
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int pageSum;
        private String uname;
        private String faceurl;
        private String comment_contents;
        private List<CommentImgBean> comment_pics;
        private String create_time;
        private String doc_name;
        private String shareurl;
        private String artical_thumbnail;
        private Extension link;
        /**
         * total_likes and nonlogin_likes are kept apart as received; nothing here adds or compares
         * them.
         */
        private int total_likes;
        private int nonlogin_likes;
        private List<VotersBean> voters;

        public int getPageSum() {
            return pageSum;
        }

        public String getUname() {
            return uname;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public String getComment_contents() {
            return comment_contents;
        }

        public List<CommentImgBean> getComment_pics() {
            return comment_pics;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getArtical_thumbnail() {
            return artical_thumbnail;
        }

        public Extension getLink() {
            return link;
        }

        public int getTotal_likes() {
            return total_likes;
        }

        public int getNonlogin_likes() {
            return nonlogin_likes;
        }

        public List<VotersBean> getVoters() {
            return voters;
        }

        public static class VotersBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String guid;
            private String nickname;
            private String userimg;

            public String getGuid() {
                return guid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUserimg() {
                return userimg;
            }
        }
    }
}
