/*
 * Mutable profile of a logged-in user: guid, token, names, image, contact details, status strings
 * and a description. Most fields have both accessors, but mail and userStatus can only be set and
 * username can only be read in this class.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserData implements Serializable {
    /**
     * A fixed UID keeps previously serialized UserData readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * guid has a getter and a setter, and nothing checks it for null or empty.
     */
    private String guid;
    private String token;
    private String username;
    private String nickname;
    private String image;
    private String mobile;
    private String mail;
    /**
     * nicknameStatus and userStatus are raw strings, and nothing here interprets them.
     */
    private String nicknameStatus;
    private String userStatus;
    private String userDesc;
    /**
     * realname_mobile keeps its underscore spelling while the other fields are camel case, and its
     * accessors follow that spelling.
     */
    private String realname_mobile;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getNicknameStatus() {
        return nicknameStatus;
    }

    public void setNicknameStatus(String nicknameStatus) {
        this.nicknameStatus = nicknameStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getRealname_mobile() {
        return realname_mobile;
    }

    public void setRealname_mobile(String realname_mobile) {
        this.realname_mobile = realname_mobile;
    }
}
