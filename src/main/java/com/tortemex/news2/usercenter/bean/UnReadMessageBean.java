/*
 * The unread counts held in UserMessageBean's data: one int for each kind, and a total.
 */
package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;

/**
 * The counts of unread messages by kind.
 */
public class UnReadMessageBean implements Serializable {
    public static final long serialVersionUID = 8610891500846893012L;
    /**
     * total is read as sent; nothing here sums like, reply and system into it.
     */
    public int total;
    public int like;
    public int reply;
    public int system;

    public int getTotal() {
        return total;
    }

    public int getLike() {
        return like;
    }

    public int getReply() {
        return reply;
    }

    public int getSystem() {
        return system;
    }
}
