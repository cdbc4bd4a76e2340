/*
 * Holds an integer code and a message, both with setters, so a result can also be built or changed
 * in code.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 问答提问的接口结果
 */
public class CodeDataMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
