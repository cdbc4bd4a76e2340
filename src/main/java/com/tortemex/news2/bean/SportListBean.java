package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelListUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 奥运（体育）频道页
 */
public class SportListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private SportDataBean data;

    public SportDataBean getData() {
        return data;
    }

    /**
     * The list units of this page, null without data.
     */
    public List<ChannelListUnit> getPageData() {
        return data == null ? null : data.getList();
    }

    public static class SportDataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String commentDocId;
        private String bannerImg;
        private String showRank;
        private ArrayList<ChannelListUnit> list;
        private List<CommentsBean> comments;

        public String getCommentDocId() {
            return commentDocId;
        }

        public String getBannerImg() {
            return bannerImg;
        }

        public String getShowRank() {
            return showRank;
        }

        public ArrayList<ChannelListUnit> getList() {
            return list;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean implements Serializable {
            private static final long serialVersionUID = 1L;
        }
    }
}
