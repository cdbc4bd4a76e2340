/*
 * Holds one entry of a user's home as a serializable bean: the article or comment it refers to,
 * its links and video, and a like count with the user's own like flag. It implements Item, so
 * ChannelRecyclerAdapter.getRowType takes its row type from adapterType. Only the like values have
 * setters; the rest are read through getters.
 */
package com.tortemex.news2.bean.user_main;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import unnamed.Item;

import java.io.Serializable;

/**
 * One entry of a user's home: a comment of the user or an article, with its likes.
 */
public class UserMainFeed implements Serializable, Item {
    public static final long serialVersionUID = 962328439888085280L;
    public String docId;
    public String guid;
    public String title;
    public String thumbnail;
    public String comment_id;
    public String comment_contents;
    public String add_time;
    public String commentsUrl;
    public String share_url;
    public Extension link;
    public PhVideoUnit phvideo;
    /**
     * likeNum and initValue are separate counters with setters, so a screen can change either one
     * in place; nothing in this class keeps them in step.
     */
    public int likeNum;
    public int initValue;
    public boolean isLike;
    /**
     * Left 0 unless set; a row type of 0 matches no presenter case in ChannelRecyclerAdapter.
     */
    public int adapterType;

    public String getDocId() {
        return docId;
    }

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_contents() {
        return comment_contents;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public String getShare_url() {
        return share_url;
    }

    public Extension getLink() {
        return link;
    }

    public PhVideoUnit getPhvideo() {
        return phvideo;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getInitValue() {
        return initValue;
    }

    public void setInitValue(int initValue) {
        this.initValue = initValue;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        this.isLike = like;
    }
}
