/*
 * Read-only record of one comment in a user's message list: the commenter's profile, the comment
 * text, images and time, the parent comment fields, and the article it belongs to. There are only
 * getters, each returning its field as stored, so lists come back as the same references and are
 * null when the source had none.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentImgBean;

import java.io.Serializable;
import java.util.List;

public class UserCommentMsgBeanItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String nickname;
    private String userimg;
    private String content;
    /**
     * A primitive long, so an absent time reads as 0 and cannot be told apart from zero. This
     * class does not fix the unit.
     */
    private long ctime;
    private Extension link;
    private String id;
    private String comment_id;
    private String guid;
    private String imgurl;
    private String vip_level;
    /**
     * A primitive int that is 0 when absent. The class gives no meaning to any value.
     */
    private int author_replay;
    private List<String> medals;
    private List<CommentImgBean> comment_pics;
    /**
     * The parent_ fields mirror content and comment_pics with the same types, String and
     * List<CommentImgBean>.
     */
    private String parent_contents;
    private List<CommentImgBean> parent_comment_pics;
    private String doc_id;
    private String doc_name;
    private String doc_shareurl;
    private String artical_thumbnail;

    public String getNickname() {
        return nickname;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public Extension getLink() {
        return link;
    }

    public String getId() {
        return id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getGuid() {
        return guid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getVip_level() {
        return vip_level;
    }

    public int getAuthor_replay() {
        return author_replay;
    }

    public List<String> getMedals() {
        return medals;
    }

    public List<CommentImgBean> getComment_pics() {
        return comment_pics;
    }

    public String getParent_contents() {
        return parent_contents;
    }

    public List<CommentImgBean> getParent_comment_pics() {
        return parent_comment_pics;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getDoc_shareurl() {
        return doc_shareurl;
    }

    public String getArtical_thumbnail() {
        return artical_thumbnail;
    }
}
