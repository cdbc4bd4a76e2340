/*
 * A Serializable holder for user account, profile and device values, with public fields and a
 * getter and setter for each. Every getter is marked @JavascriptInterface, so when an instance is
 * exposed to a WebView, page script can read the values but not call the setters. getUa reads no
 * field; it returns DeviceUtil2.getUserAgent() each time it is called.
 */
package com.tortemex.news2.usercenter.bean;

import android.webkit.JavascriptInterface;

import java.io.Serializable;

import unnamed.DeviceUtil2;

public class UserInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets instances serialized earlier still be read after compatible
     * field changes.
     */
    public static final long serialVersionUID = 8780901567596944341L;
    public String guid;
    public String userPhoneNum;
    public String username;
    public String userimg;
    public String nickname;
    public String introduction;
    /**
     * userImage and userimg are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    public String userImage;
    public String deviceId;
    public String os;
    public String token;
    public String skinDownloadUrl;

    public CreditBean credit;

    @JavascriptInterface
    public CreditBean getCredit() {
        return credit;
    }

    public void setCredit(CreditBean credit) {
        this.credit = credit;
    }

    @JavascriptInterface
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Script calls getPhoneNum, not a name built from the userPhoneNum field, and setPhoneNum
     * writes that same field.
     */
    @JavascriptInterface
    public String getPhoneNum() {
        return userPhoneNum;
    }

    public void setPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    @JavascriptInterface
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @JavascriptInterface
    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    @JavascriptInterface
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @JavascriptInterface
    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @JavascriptInterface
    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    @JavascriptInterface
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JavascriptInterface
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    @JavascriptInterface
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @JavascriptInterface
    public String getSkinDownloadUrl() {
        return skinDownloadUrl;
    }

    public void setSkinDownloadUrl(String skinDownloadUrl) {
        this.skinDownloadUrl = skinDownloadUrl;
    }

    @JavascriptInterface
    public String getUa() {
        // The user agent is computed on each call and never stored, so it is not part of the
        // serialized state.
        return DeviceUtil2.getUserAgent();
    }


}
