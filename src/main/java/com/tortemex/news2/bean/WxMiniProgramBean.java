/*
 * Holds a mini program target as a user name, a path and an int type; no value is checked here.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class WxMiniProgramBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;
    private String path;
    private int type;

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
