/*
 * Read-only result with a success flag, which is false when absent because it is primitive, and a
 * new_flag string.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserFeedBackBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean success;
    private String new_flag;

    public boolean isSuccess() {
        return success;
    }

    public String getNew_flag() {
        return new_flag;
    }
}
