/*
 * The unread-message answer: a result code, kept as a string unlike UserCenterAdBean's int code,
 * and the counts.
 */
package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;

public class UserMessageBean implements Serializable {
    public static final long serialVersionUID = -7347250407448032816L;
    public String code;
    public UnReadMessageBean data;

    public String getCode() {
        return code;
    }

    public UnReadMessageBean getData() {
        return data;
    }
}
