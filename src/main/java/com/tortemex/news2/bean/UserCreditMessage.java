/*
 * Holds a fixed serialVersionUID only and no other fields.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 用户积分消息
 */
public class UserCreditMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
