/*
 * Mutable login profile with guid, token, username, nickname, phone, userimg and nicknameStatus.
 * Every field has a getter and a setter that pass the value straight through without validation,
 * so null or empty strings are stored as given.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Parallels UserData, but names the image userimg and the number phone instead of image and
     * mobile.
     */
    private String guid;
    private String token;
    private String username;
    private String nickname;
    private String phone;
    private String userimg;
    /**
     * nicknameStatus is a raw string, and nothing here interprets it.
     */
    private String nicknameStatus;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getGuid() {
        return guid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getNicknameStatus() {
        return nicknameStatus;
    }

    public void setNicknameStatus(String nicknameStatus) {
        this.nicknameStatus = nicknameStatus;
    }
}
