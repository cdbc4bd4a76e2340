package com.tortemex.ipush.client.model;

import java.io.Serializable;

import unnamed.PushMessage;

/**
 * A received push message as the service hands it on: its id (the push id), its type (the send
 * type as text: "1" analysis, "2" message, "3" configure), the id of the app it is for (the
 * message's data) and its JSON (the message's content).
 */
public class MsgModel implements Serializable {
    public static final long serialVersionUID = 1L;

    public long msgId;
    public String type;
    public String appId;
    public String jsonStr;

    public MsgModel(PushMessage pm) {
        this.msgId = pm.getPushId();
        this.type = String.valueOf(pm.getSendType());
        this.appId = pm.getData();
        this.jsonStr = pm.getContent();
    }

    public long getMsgId() {
        return msgId;
    }

    public String getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getJsonStr() {
        return jsonStr;
    }
}
