/*
 * Serializable model of one comment that extends BaseItemAttribute. Its public snake_case fields
 * are wrapped by getters and setters, but not every field has both. Two values are not plain
 * boolean fields behind is-getters. isTop() compares a string flag, and the like state lives in
 * the field isLike, reached through isLike() and setLike().
 */
package com.tortemex.news2.comment.new_comment;

import com.tortemex.news2.comment.CommentImgBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;
import java.util.List;

/**
 * One comment as the comment lists show it: who wrote it, its text and pictures, the article
 * it belongs to, and the comment it answers. A comment written here is built locally the same way.
 */
public class CommentNewItemBean extends BaseItemAttribute implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized before
     * unreadable.
     */
    public static final long serialVersionUID = 7567824776620530917L;
    public String comment_id;
    public String main_id;
    /**
     * Has a getter but no setter here.
     */
    public String quote_id;
    public String user_id;
    public String uname;
    public String faceurl;
    public String comment_contents;
    /**
     * Only create_time is read through an accessor and only add_time is written through one, so
     * setting add_time does not change what getCreate_time returns.
     */
    public String create_time;
    public String add_time;
    public String doc_name;
    public String doc_url;
    public String article_id;
    public String statisticId;
    public String fhtId;
    public String reply_uid;
    /**
     * CommentHeadView reads this field directly and shows the reply label only when it is
     * non-empty.
     */
    public String reply_uname;
    public String ip_from;
    public String ext2;
    public String pageType;
    /**
     * May be null. getPics returns this list itself, so changes made through it change this
     * comment.
     */
    public List<CommentImgBean> pics;
    /**
     * Held as a string flag; isTop() counts only "1", so null, "0" or "true" all read false.
     */
    public String isTop;
    /**
     * CommentHeadView.setData uses this as the like view's selected state.
     */
    public boolean isLike;
    /**
     * hot, first and delete have getters but no setters here.
     */
    public boolean hot;
    public boolean first;
    public boolean delete;
    public boolean authorTop;
    public boolean needBgBuling;
    public boolean needCoverClick;
    public boolean userWriteComment;
    public ExtraBean extraBean;
    public User_role user_role;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getMain_id() {
        return main_id;
    }

    public void setMain_id(String main_id) {
        this.main_id = main_id;
    }

    public String getQuote_id() {
        return quote_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getComment_contents() {
        return comment_contents;
    }

    public void setComment_contents(String comment_contents) {
        this.comment_contents = comment_contents;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_url() {
        return doc_url;
    }

    public void setDoc_url(String doc_url) {
        this.doc_url = doc_url;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public String getFhtId() {
        return fhtId;
    }

    public void setFhtId(String fhtId) {
        this.fhtId = fhtId;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public void setIp_from(String ip_from) {
        this.ip_from = ip_from;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public List<CommentImgBean> getPics() {
        return pics;
    }

    public void setPics(List<CommentImgBean> pics) {
        this.pics = pics;
    }

    public void setAuthorTop(boolean authorTop) {
        this.authorTop = authorTop;
    }

    public boolean isNeedBgBuling() {
        return needBgBuling;
    }

    public void setNeedBgBuling(boolean needBgBuling) {
        this.needBgBuling = needBgBuling;
    }

    public boolean isNeedCoverClick() {
        return needCoverClick;
    }

    public void setNeedCoverClick(boolean needCoverClick) {
        this.needCoverClick = needCoverClick;
    }

    public void setUserWriteComment(boolean userWriteComment) {
        this.userWriteComment = userWriteComment;
    }

    /**
     * A top comment is flagged "1".
     */
    public boolean isTop() {
        // For example, isTop "1" gives true, while "01" or null gives false; calling equals on the
        // literal keeps null from throwing.
        return "1".equals(isTop);
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Named setLike rather than setIsLike, yet it writes the field isLike that isLike() reads.
     */
    public void setLike(boolean like) {
        this.isLike = like;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isAuthorTop() {
        return authorTop;
    }
}
