/*
 * Holds a self-media user's profile as seven strings: id, name, nickname, image, and a sub_ group
 * of id, name and type, each read through a getter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class WeMediaUserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * name and nickname are separate fields; nothing here falls back from one to the other when
     * one is null.
     */
    private String nickname;
    private String userimg;
    private String sub_id;
    private String sub_name;
    private String sub_type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getSub_type() {
        return sub_type;
    }
}
