/*
 * Holds three push switches, for replies, fans and system messages, each a primitive boolean with
 * its own getter and setter.
 */
package com.tortemex.news2.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 消息推送开关
 */
public class MessagesPushSwitchInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primitives default to false, so a fresh object has every switch off.
     */
    private boolean reply_push_status;
    private boolean fans_push_status;
    private boolean sys_push_status;

    public boolean getReply_push_status() {
        return reply_push_status;
    }

    public void setReply_push_status(boolean reply_push_status) {
        this.reply_push_status = reply_push_status;
    }

    public boolean getFans_push_status() {
        return fans_push_status;
    }

    public void setFans_push_status(boolean fans_push_status) {
        this.fans_push_status = fans_push_status;
    }

    public boolean getSys_push_status() {
        return sys_push_status;
    }

    public void setSys_push_status(boolean sys_push_status) {
        this.sys_push_status = sys_push_status;
    }

    /** The switches as the JSON that is uploaded and later restored from the saved copy. */
    @Override
    public String toString() {
        // A new Gson on each call writes the fields under their own names, e.g.
        // {"reply_push_status":true,"fans_push_status":false,"sys_push_status":true}.
        return new Gson().toJson(this);
    }
}
