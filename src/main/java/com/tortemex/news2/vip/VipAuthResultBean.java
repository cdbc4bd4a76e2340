package com.tortemex.news2.vip;

import java.io.Serializable;

/**
 * The answer of a VIP play check: its code and, on success, the url to play.
 */
public class VipAuthResultBean implements Serializable {
    public static final long serialVersionUID = -4906287364293166499L;
    public int code;
    public Data data;

    public static class Data implements Serializable {
        public static final long serialVersionUID = -718731328532795302L;
        public String playUrl;
    }
}
