/*
 * Response envelope of code, message and UserData. Only data has a setter, so code and message
 * keep whatever was filled in from outside.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 用户中心接口的返回
 */
public class UserAccountCallbackUnit implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String message;
    private UserData data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }
}
