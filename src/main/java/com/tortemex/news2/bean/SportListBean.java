/*
 * Adapts a sports channel page to paging by finding, inside its data, the first unit whose type is
 * "list", ignoring case. getPageData and getPageSum each search for that unit again and return its
 * items and its total page count. They return null and 0 when there is no data, no unit list or no
 * matching unit. The banner image, rank value, comment doc id and comment banner stay in
 * SportDataBean for direct reading.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageDataEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 奥运（体育）频道页
 */
public class SportListBean implements Serializable, PageDataEntity {
    private static final long serialVersionUID = 1L;
    private SportDataBean data;

    public SportDataBean getData() {
        return data;
    }

    /**
     * The rows of this page: the items of its "list" unit; null without one.
     */
    @Override
    public List<ChannelItemBean> getPageData() {
        ChannelListUnit unit = getListUnit();
        return unit == null ? null : unit.getItem();
    }

    /**
     * The page count the "list" unit gives; 0 without one.
     */
    @Override
    public int getPageSum() {
        ChannelListUnit unit = getListUnit();
        return unit == null ? 0 : unit.getTotalPage();
    }

    /**
     * A linear scan that returns the first match, so if there are two "list" units the second is
     * ignored. Null entries and units of other types are skipped.
     */
    private ChannelListUnit getListUnit() {
        if (data == null || data.getList() == null) {
            return null;
        }
        for (ChannelListUnit unit : data.getList()) {
            // Putting the literal first keeps a null type from throwing; "List" and "LIST" also
            // match.
            if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                return unit;
            }
        }
        return null;
    }

    public static class SportDataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String commentDocId;
        private String bannerImg;
        /**
         * showRank is a String, so callers compare text rather than read a boolean.
         */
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

        /** A comment of the page's comment banner; its text is under the app's comment field name. */
        public static class CommentsBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String comment_contents;

            public String getComment_contents() {
                return comment_contents;
            }
        }
    }
}
