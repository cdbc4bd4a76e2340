/*
 * Holds the reply to a VIP order as a string code and a message, with no further payload.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * VIP 下单结果
 */
public class VIPProductOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
