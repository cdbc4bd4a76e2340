/*
 * Mutable device report made of macAddress, a nested UserInfoBean and the strings si, x and y.
 * Each has a getter and a setter that store values unchanged.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 登录时上报的设备信息
 */
public class UserDeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String macAddress;
    /**
     * Holds the UserInfoBean reference itself, so later changes to that object after setUserInfo
     * show up here too.
     */
    private UserInfoBean userInfo;
    private String si;
    private String x;
    private String y;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
