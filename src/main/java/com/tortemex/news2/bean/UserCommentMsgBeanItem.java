package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class UserCommentMsgBeanItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String nickname;
    private String userimg;
    private String content;
    private long ctime;
    private Extension link;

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
}
